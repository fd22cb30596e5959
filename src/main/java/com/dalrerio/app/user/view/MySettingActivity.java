/*
 * Settings screen that shows rows for account, notifications, password, cache clearing, about and
 * logout, and routes their taps through onClick. onCreate sets up the title bar, finds the views
 * and fills in the cache size, then registers this activity as the listener for all six views.
 * That order matters because bindClickListeners uses fields that initViews assigns. Cache clearing
 * and logout both wipe stored preferences but save the registration and forgot-password code
 * counters first and write them back afterwards. Logout sends a signed request with the user id
 * and token; on success or a token problem it clears stored user data and opens the login screen.
 */
package com.dalrerio.app.user.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.dialog.CustomAlertDialog;
import com.dalrerio.app.user.server.AgainLoginService;
import com.dalrerio.app.user.utils.FileUtil;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.infoUtil.UserKey;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

//设置模块
public class MySettingActivity extends BaseActivity {

    // 账号
    private LinearLayout accountLayout;
    // 密码安全
    private LinearLayout passwordSafeLayout;

    // 消息通知
    private LinearLayout messageNotifyLayout;

    // 关于应用程序
    private LinearLayout aboutLayout;

    // 清除缓存
    private LinearLayout clearCacheLayout;

    // 缓存
    private TextView cacheSizeText;

    // 退出登录按钮
    private Button logoutButton;

    private CustomTopView topView;
    /**
     * Preference file names that cleanSharedPreferenceEx leaves untouched during cache clearing;
     * names are stored upper-cased, as added in onCreate.
     */
    HashSet<String> keepFiles = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_main);
        setTopBackGround(R.color.colorBlue);

        // Filled before any click can reach doClearCache, so the kept file is always in the set
        // when cleanup runs.
        keepFiles.add("ServiceInfoCache.xml".toUpperCase());
        initTopView();
        initViews();
        bindClickListeners();
    }

    private void initTopView() {
        topView = (CustomTopView) findViewById(R.id.child_title);
        // The back button closes this screen and then plays the OpenRight transition.
        topView.setLeftContent(null, R.mipmap.b_u_5, null);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setTitleContent(getString(R.string.set),
                getResources().getColor(R.color.colorWhite), null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                finish();
                OpenRight();
            }
        });
    }

    private void initViews() {

        // 账号
        accountLayout = (LinearLayout) findViewById(R.id.ll_account);

        // 消息通知
        messageNotifyLayout = (LinearLayout) findViewById(R.id.message_notify);

        logoutButton = (Button) findViewById(R.id.login_out_setting);
        // Logged-out users get no logout button; every other row stays visible.
        if (!isLogined()) {
            logoutButton.setVisibility(View.GONE);
        }

        // 密码安全
        passwordSafeLayout = (LinearLayout) findViewById(R.id.password_safe);

        // 清除缓存
        clearCacheLayout = (LinearLayout) findViewById(R.id.clear_cache);

        // 关于应用程序
        aboutLayout = (LinearLayout) findViewById(R.id.about_application);

        // 缓存大小
        cacheSizeText = (TextView) findViewById(R.id.cache_size);
        // The shown size is the sum of the image cache, the app files directory and the video
        // cache, formatted by FileUtil; if any part throws, the label keeps its layout text.
        try {
            cacheSizeText.setText(FileUtil.getFormatSize(FileUtil
                    .getAllImgCacheSize(this)
                    + FileUtil.getFolderSize(getFilesDir())
                    + FileUtil.getAllVideoCacheSize()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindClickListeners() {

        // Each view uses this activity as its listener, so onClick must have a case for every id
        // registered here.
        accountLayout.setOnClickListener(this);

        messageNotifyLayout.setOnClickListener(this);

        passwordSafeLayout.setOnClickListener(this);

        clearCacheLayout.setOnClickListener(this);

        aboutLayout.setOnClickListener(this);

        logoutButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account:// 账号
                // Unlike the password and about rows, this start plays no OpenLeft transition.
                startActivity(new Intent(this,
                        MyAccountActivity.class));
                break;
            case R.id.password_safe:// 密码安全
                startActivity(new Intent(this,
                        PassWordSafeActivity.class));
                OpenLeft();
                break;
            case R.id.message_notify:// 消息通知
                startActivity(new Intent(this,
                        MessageNotifyActivity.class));
                break;
            case R.id.clear_cache: {

                // 清除缓存，保留注册和找回密码的验证码计数
                int registered_code = Integer.valueOf(SharedUtils.get(
                        MySettingActivity.this, "registered_code", 0).toString());
                int forgot_code = Integer.valueOf(SharedUtils.get(
                        MySettingActivity.this, "forgot_code", 0).toString());

                // Wipes preferences except keepFiles, which would lose the two counters read
                // above; they are written back next. Example: registered_code 3 before the clear
                // is 3 again after it.
                clearCache();

                SharedUtils.put(MySettingActivity.this, "registered_code",
                        registered_code);
                SharedUtils.put(MySettingActivity.this, "forgot_code",
                        forgot_code);
                // oneUsed is set to true after every cache clear.
                SharedUtils.put(MySettingActivity.this, "oneUsed", true);
                break;
            }
            case R.id.about_application:// 关于应用程序
                startActivity(new Intent(this,
                        AboutApplicationActivity.class));
                OpenLeft();
                break;

            case R.id.login_out_setting:// 退出登录
                // Logout only happens after confirmation: the positive button calls logout and
                // then dismisses, the negative button only dismisses.
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                        mContext);
                builder.setMessage("您是否要退出登录！！！");
                builder.setTitle("提示");
                builder.setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                logout();
                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            default:
                break;
        }
    }

    private void logout() {
        // Thin wrapper; the whole logout flow starts in requestLogout.
        requestLogout();
    }

    private void requestLogout() {
        Map<String, String> params = new HashMap<>();
        // Concatenating with an empty string yields a String even if the stored id is null, which
        // becomes the text "null".
        params.put("uid", "" + infoUtil.getUserInfo(this, UserKey.USER_ID));
        params.put("app_token", infoUtil.getUserInfo(this, UserKey.USER_TOKEN));

        // Runs the request on the io scheduler and delivers the result on the main thread, so
        // handleLogoutResponse can touch views and start activities. On a network error only a
        // toast appears and no local data is cleared, so the user stays logged in.
        ServiceBuilder
                .getSettingServices()
                .quit(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String value) {
                        handleLogoutResponse(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(MySettingActivity.this, "网络有问题,无法退出",
                                2000);
                    }
                });
    }

    private void handleLogoutResponse(String response) {
        // The response is checked two ways: success runs the full logout, a token problem runs a
        // shorter one, and any other failure leaves the screen as it is.
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(this, response);
        if (responseBean.isResponseOk()) {
            ToastUtils.show(MySettingActivity.this, "已退出登录！！！", 2000);

            // The counters are read after clearUserInfo, which does not touch them, and before
            // SharedUtils.clear wipes every key; they are then restored.
            clearUserInfo();

            int registered_code = Integer.valueOf(SharedUtils.get(
                    MySettingActivity.this, "registered_code", 0).toString());
            int forgot_code = Integer.valueOf(SharedUtils.get(
                    MySettingActivity.this, "forgot_code", 0).toString());
            SharedUtils.clear(MySettingActivity.this);

            SharedUtils.put(MySettingActivity.this, "registered_code",
                    registered_code);
            SharedUtils.put(MySettingActivity.this, "forgot_code",
                    forgot_code);
            SharedUtils.put(this, "oneUsed", true);

            // no_warming is reset to false on every successful logout.
            SharedUtils.put(this, "no_warming", false);

            // Stops AgainLoginService before leaving for the login screen.
            stopService(new Intent(MySettingActivity.this, AgainLoginService.class));

            this.startActivity(new Intent(this, LoginActivity.class));
            OpenLeft();
            // finish removes this screen, so going back from the login screen does not return to
            // settings.
            finish();
        } else if (responseBean.isTokenProblem()) {
            // Token-problem path: clears user info but skips SharedUtils.clear, so the counters
            // and other keys stay as they were, and no toast is shown.
            clearUserInfo();
            this.startActivity(new Intent(this, LoginActivity.class));
            OpenLeft();
            finish();
        }
    }

    /**
     * Blanks every stored user and supplier value kept by infoUtil, empties the payment keys in
     * SharedUtils, and resets the welcomeGuide store to logged out with an empty token and user id
     * and is_special "0". Finally it sets LoginState to false.
     */
    private void clearUserInfo() {
        infoUtil.getInstance().setUserInfo(this, UserKey.RONG_TOKEN, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.USER_PAY_PASSWORD, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.USER_SCORE, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.USER_ID, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.USER_TOKEN, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.SUPPLIER_ID, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.COUPON, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.USER_MONEY, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.COURIER_ADMIN_ID,
                "");
        infoUtil.getInstance().setUserInfo(this, UserKey.HEAD_PIC, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.LEVEL_NAME, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.NICK_NAME, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.USER_MONEY, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.USER_MOBILE, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.USER_QRC, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.USER_MONEY, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.USER_TYPE1, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.USER_TYPE2, "");
        SharedUtils.put(this, "alipay", "");
        SharedUtils.put(this, "alipay_name", "");
        SharedUtils.put(this, "bankname", "");
        SharedUtils.put(this, "alipay", "");

        infoUtil.getInstance().setUserInfo(this, UserKey.USER_TYPE3, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.INTEGRAL, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.BEAN_NUM, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.SUPPLIER_AMOUNT, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.SUPPLIER_BANLANCE, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.SUPPLIER_HEAD_PIC, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.SUPPLIER_ID, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.SUPPLIER_MOBILE, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.SUPPLIER_MONEY, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.SUPPLIER_NICK_NAME, "");
        infoUtil.getInstance().setUserInfo(this, UserKey.SUPPLIER_QR, "");

        // The welcomeGuide store holds its own copy of the login flag, token and user id, so it is
        // reset together with infoUtil.
        SPUtils_Guide.putBoolean(this, "welcomeGuide", "isLogin", false);

        SPUtils_Guide.putKey(this, "welcomeGuide", "token", "");

        SPUtils_Guide.putKey(this, "welcomeGuide", "user_id", "");
        SPUtils_Guide.putBoolean(this, "welcomeGuide", "chatLogin", false);

        SPUtils_Guide.putKey(this, "welcomeGuide", "is_special", "0");
        SharedUtils.put(this, "LoginState", false);
    }

    private void clearCache() {
        doClearCache();
    }

    private void doClearCache() {
        try {
            // Login state is read before any cleanup so the pre-clear value can be written back to
            // isLogin afterwards.
            boolean logined = isLogined();
            FileUtil.cleanInternalCache(this);
            FileUtil.cleanSharedPreferenceEx(this, keepFiles);
            FileUtil.cleanFiles(this);
            FileUtil.cleanExternalCache(this);
            FileUtil.clearAllPicCoach(this);
            // The label is set to "0M" directly instead of being recomputed.
            cacheSizeText.setText("0M");
            SPUtils_Guide.putBoolean(this, "welcomeGuide", "isLogin", logined);
            // isFirst is set to true after every cache clear.
            SPUtils_Guide.putBoolean(this, "welcomeGuide", "isFirst", true);
            SPUtils_Guide.putBoolean(this, "welcomeGuide", "isLogin", logined);
            // Token and user id are copied from infoUtil back into the welcomeGuide store after
            // the wipe; user_mobile is set to an empty string.
            SPUtils_Guide.putKey(this, "welcomeGuide", "token", infoUtil.getInstance().getUserInfo(this, infoUtil.UserKey.USER_TOKEN));
            SPUtils_Guide.putKey(this, "welcomeGuide", "user_id", infoUtil.getInstance().getUserInfo(this, infoUtil.UserKey.USER_ID));
            SPUtils_Guide.putKey(this, "welcomeGuide", "user_mobile", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
