/*
 * Shows a fixed app introduction text under a blue title bar whose left button closes the screen.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;

/**
 * 版本介绍
 */

public class VersionIntroductionActivity extends BaseActivity {

    private TextView introText;

    private CustomTopView topView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_intro);
        setTopBackGround(R.color.colorBlue);
        initTopView();
        // The text is set in code at creation, so the layout's text for this view is always
        // replaced.
        introText= (TextView) findViewById(R.id.tv_version_intruduction);
        introText.setText("好邻居app是一款为用户们提供便捷生活服务的手机应用，你可以通过好邻居app享受足不出户就能购物的快感，而且好邻居app还能及时的了解生活资讯消息，最重要的是能让你及时的了解周边的优惠信息，欢迎下载体验。");
    }

    /**
     * Configures the bound title bar with the shared back icon and a white title; the left-button
     * listener finishes only this activity.
     */
    private void initTopView()
    {

        this.topView = ((CustomTopView)findViewById(R.id.top_title));
        this.topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        this.topView.setLeftContent(null, R.mipmap.a_u_1, null);
        this.topView.setTitleContent("软件介绍", getResources().getColor(R.color.colorWhite), null, null);
        this.topView.setOnLeftButton(new CustomTopView.OnLeftButton()
        {
            @Override
            public void onLeftBtnClick(View view)
            {
                VersionIntroductionActivity.this.finish();
            }
        });

    }
}
