/*
 * Settings screen: onCreate inflates the layout, styles the top bar, looks up the row views, shows
 * a combined cache size and registers the activity itself as the click listener for each row, so
 * every tap ends up in the one onClick switch. The account, password, notification and about rows
 * each open their own activity. The clear-cache row reads two counters, wipes local storage
 * through FileUtil, and then writes back those counters and a few preference values. initViews
 * must run before setListeners because the listeners are attached to the views it looks up.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.FileUtil;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.infoUtil;

public class SettingActivity extends BaseActivity {


    private CustomTopView topBar;
    private LinearLayout aboutLayout, messageNotifyLayout, clearCacheLayout, passwordSafeLayout, accountLayout;
    /**
     * Shared by initViews, which shows the measured total, and clearAllData, which resets it to
     * "0M" after a wipe.
     */
    private TextView cacheSizeText;
    private Button loginOutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main);
        setTopBackGround(R.color.colorBlue);
        initTopBar();
        initViews();
        setListeners();

    }

    /**
     * The left button calls finish() and then OpenRight() from BaseActivity. The title uses the
     * string resource and white text on the blue background.
     */
    private void initTopBar() {
        topBar = (CustomTopView) findViewById(R.id.top_title);
        topBar.setLeftContent(null, R.mipmap.b_u_5, null);
        topBar.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topBar.setTitleContent(getString(R.string.set),
                getResources().getColor(R.color.colorWhite), null, null);

        topBar.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                finish();
                OpenRight();
            }
        });
    }

    private void initViews() {
        accountLayout = (LinearLayout) findViewById(R.id.ll_account);
        messageNotifyLayout = (LinearLayout) findViewById(R.id.message_notify);
        loginOutButton = (Button) findViewById(R.id.login_out);

        passwordSafeLayout = (LinearLayout) findViewById(R.id.password_safe);
        clearCacheLayout = (LinearLayout) findViewById(R.id.clear_cache);
        aboutLayout = (LinearLayout) findViewById(R.id.about_application);
        cacheSizeText = (TextView) findViewById(R.id.cache_size);
        // Adds the image cache, the internal files directory and the video cache into one byte
        // count, then lets FileUtil.getFormatSize turn it into a label. If any size helper throws,
        // the stack trace is printed and the text keeps its layout default.
        try {
            cacheSizeText.setText(FileUtil.getFormatSize(FileUtil.getAllImgCacheSize(this)+
                    FileUtil.getFolderSize(getFilesDir()) + FileUtil.getAllVideoCacheSize()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        // Passing this works because onClick below overrides the BaseActivity click method, so
        // each registered row is routed through its switch by view id.
        accountLayout.setOnClickListener(this);
        messageNotifyLayout.setOnClickListener(this);
        passwordSafeLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        loginOutButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account: {
                Intent intent = new Intent(this, MyAccountActivity.class);
                startActivity(intent);
                break;
            }
            // The ll_account case scopes its own intent inside braces, so this unbraced case can
            // declare the same name. The later cases use intent1 and intent2 to avoid a clash in
            // the shared switch scope. Only this case and about_application call OpenLeft after
            // starting the activity.
            case R.id.password_safe:
                Intent intent = new Intent(this, PassWordSafeActivity.class);
                startActivity(intent);
                OpenLeft();
                break;
            case R.id.message_notify: {
                Intent intent1 = new Intent(this, MessageNotifyActivity.class);
                startActivity(intent1);
                break;
            }
            case R.id.clear_cache: {
                // keep the verification code counters across the cache wipe
                int registered_code = Integer.valueOf(SharedUtils.get(SettingActivity.this, "registered_code", 0).toString());
                int forgot_code = Integer.valueOf(SharedUtils.get(SettingActivity.this, "forgot_code", 0).toString());
                clearCache();
                SharedUtils.put(SettingActivity.this, "registered_code", registered_code);
                SharedUtils.put(SettingActivity.this, "forgot_code", forgot_code);
                // oneUsed is set to true after every wipe, whatever it held before.
                SharedUtils.put(SettingActivity.this, "oneUsed", true);
                break;
            }
            case R.id.about_application:
                Intent intent2 = new Intent(this, AboutApplicationActivity.class);
                startActivity(intent2);
                OpenLeft();
                break;

        }
    }

    /**
     * Only delegates, so both names perform the same full wipe.
     */
    private void clearCache() {
        clearAllData();
    }

    /**
     * One try covers every step. If any clean call throws, the later steps are skipped, including
     * the "0M" reset and the welcomeGuide rewrites, and the stack trace is printed.
     */
    private void clearAllData() {
        try {
            FileUtil.cleanInternalCache(this);
            FileUtil.cleanSharedPreference(this);
            FileUtil.cleanFiles(this);
            FileUtil.cleanExternalCache(this);
            FileUtil.clearAllPicCoach(this);
            cacheSizeText.setText("0M");
            SPUtils_Guide.putBoolean(SettingActivity.this, "welcomeGuide", "isFirst", true);
            SPUtils_Guide.putBoolean(SettingActivity.this, "welcomeGuide", "isLogin", true);
            SPUtils_Guide.putBoolean(SettingActivity.this, "welcomeGuide", "chatLogin", true);
            // After the wipe, the token and user id are copied from infoUtil into the
            // "welcomeGuide" store, where SexActivity.submitSex reads them under the same keys.
            // user_mobile is set to an empty string.
            SPUtils_Guide.putKey(SettingActivity.this, "welcomeGuide", "token",
                    infoUtil.getInstance().getUserInfo(this, infoUtil.UserKey.USER_TOKEN));
            SPUtils_Guide.putKey(SettingActivity.this, "welcomeGuide", "user_id",
                    infoUtil.getInstance().getUserInfo(this, infoUtil.UserKey.USER_ID));
            SPUtils_Guide.putKey(SettingActivity.this, "welcomeGuide", "user_mobile",
                    "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除用户信息
     */
    private void clearUserInfo() {
        // Each call writes an empty string for one infoUtil key. Some keys appear more than once
        // in the list.
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.RONG_TOKEN, "");//容云token
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_PAY_PASSWORD, "");//支付密码
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_SCORE, "");//持有积分
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_ID, "");//用户ID
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_TOKEN, "");//用户token
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.SUPPLIER_ID, "");//供应商ID
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.COUPON, "");//优惠券
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.COURIER_ADMIN_ID, "");//快递管理员ID
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.HEAD_PIC, "");//用户头像
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.LEVEL_NAME, "");//用户等级
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.NICK_NAME, "");//用户昵称
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_MONEY, "");//用户持有现金
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_MOBILE, "");//用户绑定手机号
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_QRC, "");//用户二维码标识
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_MONEY, "");//用户金额
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_MONEY, "");
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_TYPE1, "");//用户身份标志1
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_TYPE2, "");//用户身份标志2
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_TYPE3, "");//用户身份标志3
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.SUPPLIER_AMOUNT, "");//供应商金额
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.SUPPLIER_BANLANCE, "");//供应商余额
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.SUPPLIER_HEAD_PIC, "");//供应商头像地址
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.SUPPLIER_ID, "");//供应商ID
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.SUPPLIER_MOBILE, "");//供应商手机
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.SUPPLIER_MONEY, "");//供应商金额
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.SUPPLIER_NICK_NAME, "");//供应商昵称
        infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.SUPPLIER_QR, "");//供应商二维码
    }


}
