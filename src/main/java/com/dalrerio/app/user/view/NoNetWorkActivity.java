/*
 * Shows a screen with the no-network layout and a blue top bar, and closes it when the user taps
 * either the reload text or the top-bar back button. onCreate reads the "sid" and "title" extras
 * before building the views, so the title is ready when initTopBar draws it in white.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;

public class NoNetWorkActivity extends BaseActivity {
    private CustomTopView topView;
    String title = "";
    String sid = "";
    private RelativeLayout noNetLayout;
    private TextView reloadText;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be absent, which leaves the field null.
        sid = getIntent().getStringExtra("sid");
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_no_net_work_layout);
        initTopBar();
        initContent();
    }

    private void initContent() {
        noNetLayout = (RelativeLayout) findViewById(R.id.no_net_work_layout);
        noNetLayout.setVisibility(View.VISIBLE);
        reloadText = (TextView) findViewById(R.id.tv_reload_layout);
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload only closes this screen; no request is made here.
                finish();
            }
        });
    }

    private void initTopBar() {
        setTopBackGround(R.color.colorBlue);
        topView = (CustomTopView)findViewById(R.id.child_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton(){

            @Override
            public void onLeftBtnClick(View view) {
                // Back calls the base activity's OpenRight before finishing, unlike the reload
                // text, which only finishes.
                OpenRight();
                finish();
            }
        });
        // Appending "" turns a missing title into the text "null" instead of passing null to
        // setTitleContent.
        topView.setTitleContent(title +"", getResources().getColor(R.color.colorWhite), null,null);
    }
}
