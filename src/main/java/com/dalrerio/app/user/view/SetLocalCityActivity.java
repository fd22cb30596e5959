/*
 * Lets the user pick a city and returns it to the caller as the "strResult" extra with RESULT_OK.
 * The incoming "city_name" extra is shown in a text view. Tapping the city row or the icon opens
 * an AddressPicker, which is passed that same text view, and the submit row reads whatever text
 * the view then holds. The activity acts as its own click listener, extending the onClick it
 * inherits from BaseActivity.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.dialog.AddressPicker;
import com.dalrerio.app.user.main.MainActivity;

/**
 * 选择城市并返回结果
 */

public class SetLocalCityActivity extends BaseActivity{

    private CustomTopView topView;
    private ImageView setCityImage;
    private TextView locationText;

    private LinearLayout cityNameLayout;
    private LinearLayout submitLayout;

    private AddressPicker cityDialog;

    String cityName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_city);

        cityName = this.getIntent().getStringExtra("city_name");

        initTopBar();
        initViews();
    }

    private void initViews(){
        cityNameLayout = (LinearLayout) findViewById(R.id.ll_city_name);
        submitLayout = (LinearLayout) findViewById(R.id.ll_submit);
        locationText = (TextView) findViewById(R.id.tvloc);
        setCityImage = (ImageView) findViewById(R.id.img_set_city);

        setCityImage.setOnClickListener(this);
        locationText.setOnClickListener(this);

        locationText.setText(cityName);

        submitLayout.setOnClickListener(this);
        cityNameLayout.setOnClickListener(this);
    }

    private void initTopBar() {
        setTopBackGround(R.color.colorBlue);
        topView = (CustomTopView) findViewById(R.id.child_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setLeftContent(null, R.mipmap.a_u_1, null);        //设置左侧
        topView.setTitleContent("城市定位",getResources().getColor(R.color.colorWhite), null, null);//设置标题
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View v) {        //左侧点击回调
                // Leaving this way finishes without calling setResult, so the caller gets
                // RESULT_CANCELED.
                OpenRight();
                SetLocalCityActivity.this.finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The base activity's click handling runs first, before the id switch.
        super.onClick(v);
        switch (v.getId()){
            // The icon and the city row both fall through to open the picker.
            case R.id.img_set_city://底部选择城市
            case R.id.ll_city_name:
               // A new picker is created for each tap and is passed locationText and mode 1.
               cityDialog = new AddressPicker(SetLocalCityActivity.this,locationText,1);
                break;

            case R.id.ll_submit:
                // Any text other than 钦州市 shows a toast. Execution still falls through, so the
                // result is returned and the activity finishes anyway.
                if (!locationText.getText().equals("钦州市")){
                    Toast toast=Toast.makeText(this,"该城市服务暂未开通！！",Toast.LENGTH_SHORT);
                    toast.show();
                }

                Intent intent = new Intent();
                // The MainActivity component starts nothing here, because the intent only carries
                // the result data back through setResult.
                intent.setClass(this, MainActivity.class);
                intent.putExtra("strResult",locationText.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }
}
