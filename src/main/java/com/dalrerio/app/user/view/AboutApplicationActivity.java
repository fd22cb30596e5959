/*
 * Shows the build's version name and opens the introduction or clause screens; onCreate builds the
 * top bar, fills in the version and sends clicks on both rows to onClick.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dalrerio.app.user.BuildConfig;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;

/**
 * 关于应用：当前版本号，以及软件介绍和协议声明两个入口
 */
public class AboutApplicationActivity extends BaseActivity {

    private CustomTopView topView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_application);
        setTopBackGround(R.color.colorBlue);
        initTopView();

        TextView versionText = (TextView) findViewById(R.id.tv_version);
        // VERSION_NAME comes from the build configuration at compile time.
        versionText.setText("当前版本 " + BuildConfig.VERSION_NAME);

        // Passing this routes both rows to onClick below, which switches on the view id.
        findViewById(R.id.rl_version_intro).setOnClickListener(this);
        findViewById(R.id.rl_clause).setOnClickListener(this);
    }

    private void initTopView() {
        topView = (CustomTopView) findViewById(R.id.top_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setTitleContent("关于我们", getResources().getColor(R.color.colorWhite), null, null);
        // The back button only finishes this activity, returning to the previous screen.
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                AboutApplicationActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two rows fall through and do nothing.
        switch (v.getId()) {
            case R.id.rl_version_intro://软件介绍
                startActivity(new Intent(this, VersionIntroductionActivity.class));
                break;
            case R.id.rl_clause://协议声明
                startActivity(new Intent(this, ClauseActivity.class));
                break;
        }
    }
}
