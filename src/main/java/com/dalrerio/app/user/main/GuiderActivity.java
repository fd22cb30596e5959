/*
 * Shows a full-screen, swipeable guide of three images with a row of dots under them, then sends
 * the user to the login screen and, after a successful login, to the main screen. onCreate stores
 * the "oneUsed" flag and builds the views. initViews fills the page list and the dots through
 * initPoints before the adapter is created. The skip and start buttons both call goToLogin.
 * onPageSelected keeps the dots and the button visibility in step with the current page, and
 * onActivityResult finishes the guide once login returns RESULT_OK.
 */
package com.dalrerio.app.user.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.GuideAdapter;
import com.dalrerio.app.user.utils.AppManager;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.view.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 ：引导页
 *
 */
public class GuiderActivity extends Activity implements ViewPager.OnPageChangeListener {

    /**
     * Extra key and value that goToLogin attaches to the login intent.
     */
    protected static final String LOGIN_TO_GO_KEY = "LoginToGo";
    protected static final String IS_MAIN_KEY = "isMain";
    /**
     * Request code for the login screen; onActivityResult acts only when this code comes back
     * together with RESULT_OK.
     */
    static final int REQUEST_LOGIN = 0x190;


    private ViewPager viewPager;

    private Button startButton;
    private Button bypassButton;


    /**
     * One guide page per entry. The page count, the dot count and the last-page test in
     * onPageSelected all follow the length of this array.
     */
    private int[] guideImageIds = new int[]{R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
    private List<ImageView> guideViews;

    private LinearLayout pointGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved before the layout is set; LogoSplashActivity reads "oneUsed" into its isFirstUse
        // flag.
        SharedUtils.put(GuiderActivity.this, "oneUsed", true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.guide_layout);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        startButton = (Button) findViewById(R.id.btn_guide_start_experience);
        bypassButton = (Button) findViewById(R.id.btn_bypass);

        pointGroup = (LinearLayout) findViewById(R.id.ll_guide_point_group);
        // Must run before the adapter is built, because it fills guideViews, which the adapter
        // receives, and adds the dots that updatePoints walks.
        initPoints();

        GuideAdapter guidePagerAdapter = new GuideAdapter(this, guideViews);
        viewPager.setAdapter(guidePagerAdapter);
        // Sets the dots for the first page here, because the page listener is only registered on
        // the next line.
        updatePoints();
        viewPager.setOnPageChangeListener(this);

        //跳过
        bypassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLogin();
            }
        });

        //开始使用
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLogin();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login leaves the guide on screen so the user can try again.
        if (RESULT_OK == resultCode && REQUEST_LOGIN == requestCode) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.push_back_down_in, R.anim.push_back_down_in);
            AppManager.getAppManager().finishActivity(this);
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(LOGIN_TO_GO_KEY, IS_MAIN_KEY);
        startActivityForResult(intent, REQUEST_LOGIN);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }


    /**
     * 初始化数据
     */
    private void initPoints() {
        guideViews = new ArrayList<>();
        for (int i = 0; i < guideImageIds.length; i++) {
            ImageView guideImageView = new ImageView(this);

            // 设置图片
            guideImageView.setBackgroundResource(guideImageIds[i]);
            guideViews.add(guideImageView);

            // 在LinearLayout中添加点
            View pointView = new View(this);
            // Each dot is 12 by 12 pixels. Every dot except the first gets an 8-pixel left margin,
            // so the gaps fall only between dots.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
            if (i != 0)
                params.leftMargin = 8;
            pointView.setLayoutParams(params);

            // 设置point的背景selector
            pointView.setBackgroundResource(R.drawable.selector_dot);
            pointGroup.addView(pointView);
        }
    }


    /**
     * 页面切换时的监听事件
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 根据image的ID设置底部点的状态
        updatePoints();

        // 根据image的ID设置启动按钮的显示和隐藏
        if (position == guideViews.size() - 1) {
            startButton.setVisibility(View.VISIBLE);
            bypassButton.setVisibility(View.GONE);
        } else {
            startButton.setVisibility(View.GONE);
            bypassButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 更改点的状态
     */
    private void updatePoints() {
        // The modulo keeps the index within the dot range. For example, current item 1 enables dot
        // 1 and disables dots 0 and 2.
        int currentItem = viewPager.getCurrentItem() % guideViews.size();
        for (int i = 0; i < pointGroup.getChildCount(); i++) {
            pointGroup.getChildAt(i).setEnabled(i == currentItem);
        }
    }
}
