/*
 * Activity that shows the activity_popularizer layout with a blue top bar whose left button closes
 * the screen; onCreate binds the views before configuring the bar, since topView is filled only by
 * the bind call.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;

/**
 * 推广员
 */
public class PopularizerActivity extends BaseActivity {

    @BindView(R.id.child_title)
    CustomTopView topView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popularizer);
        ButterKnife.bind(this);
        setupTopView();
    }

    /**
     * Sets the title, then calls the base class's setTopBackGround with the same blue that
     * setTopTitle applies.
     */
    private void setupTopView() {
        setTopTitle("推广员");
        setTopBackGround(R.color.colorBlue);
    }

    protected void setTopTitle(String title) {
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setTitleContent(title, getResources().getColor(R.color.colorWhite), null, null);
        topView.setRightContent(null, null, null);
        // The left button finishes the activity, returning to the previous screen.
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
    }
}
