/*
 * Password-reset screen with two tabs, old-password and phone, each hosted as a fragment in
 * frame_layout and switched by showTab; when there is no network connection a NoNetworkFragment
 * takes the selected tab's place. The fragments hand their input back through onInputReady and
 * onPassData, which store it in fields. submitReset checks those fields in a fixed order and sends
 * a signed reset request on an IO thread, handling the reply on the main thread, where
 * handleResponse shows the server's message. The selected tab index is kept across recreation
 * through saved instance state.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.NetUtils;
import com.dalrerio.app.user.utils.PhoneValidate;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 忘记密码页
 */

public class ForgotActivity extends BaseActivity implements OldPwFragment.OldPwCallback, ForgetPhonePwFragment.ForgetPhoneCallback {

    private TextView oldPwTab, phoneTab;
    private FrameLayout frameLayout;
    private View rightIndicator, leftIndicator;
    private Button confirmButton;
    private ForgetPhonePwFragment phoneFragment;
    private OldPwFragment oldPasswordFragment;
    private NoNetworkFragment noNetworkFragment;
    /**
     * Selected tab, 0 for old password and 1 for phone; saved under the key "position".
     */
    private int position = 0;
    private CustomTopView topView;
    /**
     * Set only by readTelephone from the launching intent.
     */
    private String telephone;
    /**
     * Filled by whichever fragment callback ran last, since both callbacks write these two fields.
     */
    private String newPassword;
    private String surePassword;
    private String code;
    /**
     * phone and code are set only by onPhoneCodeSet.
     */
    private String phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_layout);
        setTopBackGround(R.color.colorBlue);
        bindViews();
        initTopBar();
        initData();
        // After recreation the FragmentManager restores the fragments itself; finding them by tag
        // links the fields back to them, so showTab shows the existing instances instead of adding
        // duplicates.
        if (savedInstanceState != null) {
            oldPasswordFragment = (OldPwFragment) getSupportFragmentManager().findFragmentByTag("oldPw");
            phoneFragment = (ForgetPhonePwFragment) getSupportFragmentManager().findFragmentByTag("phone");
            noNetworkFragment = (NoNetworkFragment) getSupportFragmentManager().findFragmentByTag("noNetwork");
        }
        // On a fresh start every fragment field is null, so showTab adds the fragment for tab 0.
        showTab(position);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // onCreate already showed the default tab; this shows the saved tab instead.
        position = savedInstanceState.getInt("position");
        showTab(position);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onRestoreInstanceState.
        outState.putInt("position", position);
    }

    /**
     * Builds one transaction that hides every created fragment and then shows or adds the one for
     * the position; any position other than 0 or 1 leaves them all hidden. Connectivity is checked
     * on each call.
     */
    public void showTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (position) {

            case 0://如果网络断开则显示 网络错误fragment 否则显示该fragment显示
                if (!NetUtils.isConnected(this.getApplicationContext())) {
                    showNoNetworkFragment(transaction);
                } else {
                    if (oldPasswordFragment != null) {
                        transaction.show(oldPasswordFragment);
                    } else {
                        oldPasswordFragment = new OldPwFragment();
                        // The tag matches the lookup in onCreate.
                        transaction.add(R.id.frame_layout, oldPasswordFragment, "oldPw");
                    }
                }
                break;
            case 1:
                if (!NetUtils.isConnected(this.getApplicationContext())) {
                    showNoNetworkFragment(transaction);
                } else {
                    if (phoneFragment != null) {
                        transaction.show(phoneFragment);
                    } else {
                        phoneFragment = new ForgetPhonePwFragment();
                        transaction.add(R.id.frame_layout, phoneFragment, "phone");
                    }
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Fragments are created lazily, so any of them may still be null here.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (oldPasswordFragment != null) {
            transaction.hide(oldPasswordFragment);
        }
        if (phoneFragment != null) {
            transaction.hide(phoneFragment);
        }
        if (noNetworkFragment != null) {
            transaction.hide(noNetworkFragment);
        }
    }

    /**
     * Created on the first offline call and reused afterwards.
     */
    private void showNoNetworkFragment(FragmentTransaction transaction) {
        if (noNetworkFragment != null) {
            transaction.show(noNetworkFragment);
        } else {
            noNetworkFragment = new NoNetworkFragment();
            transaction.add(R.id.frame_layout, noNetworkFragment, "noNetwork");
        }
    }

    private void initTopBar() {
        topView = (CustomTopView) findViewById(R.id.top_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setTitleContent(getString(R.string.forgot_password), getResources().getColor(R.color.colorWhite), null, null);
        // The back arrow closes the screen.
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                finish();
            }
        });
    }

    private void readTelephone() {
        // Expects the launching intent to carry extras; getExtras() returns null when none were
        // set.
        telephone = getIntent().getExtras().getString("telephone");
    }

    private void bindViews() {
        oldPwTab = (TextView) findViewById(R.id.tv_by_old_pw);
        phoneTab = (TextView) findViewById(R.id.tv_by_phone);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        rightIndicator = findViewById(R.id.view_linear_right);
        leftIndicator = findViewById(R.id.view_linear_left);

        // The activity itself handles clicks, dispatching on the view id in onClick.
        confirmButton.setOnClickListener(this);
        oldPwTab.setOnClickListener(this);
        phoneTab.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Shows the current phone and code for 3000 ms.
                ToastUtils.show(this, phone + "--->" + code, 3000);
                if (position == 0) {
                }
                break;
            case R.id.tv_by_old_pw:
                // Each tab click stores the position, switches fragments, then recolors the tab
                // texts and indicators so the chosen tab is blue.
                position = 0;
                showTab(position);
                phoneTab.setTextColor(getResources().getColor(R.color.colorgray));
                oldPwTab.setTextColor(getResources().getColor(R.color.colorBlue));
                leftIndicator.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                rightIndicator.setBackgroundColor(getResources().getColor(R.color.colorF));
                break;
            case R.id.tv_by_phone:
                position = 1;
                showTab(position);
                oldPwTab.setTextColor(getResources().getColor(R.color.colorgray));
                phoneTab.setTextColor(getResources().getColor(R.color.colorBlue));
                rightIndicator.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                leftIndicator.setBackgroundColor(getResources().getColor(R.color.colorF));
                break;
            default:
                // Any other id falls through to showTitle.
                showTitle();
                break;
        }

    }

    //检查密码
    private void checkNewPassword() {
        String newPs = newPassword;
        String cfmPs = surePassword;
        // Checks empty new password, then empty confirmation, then mismatch, showing a fixed
        // message for the first that fails; only when all pass is submitReset called.
        if (newPs == null || newPs.isEmpty()) {
            showToast("\u8f93\u5165\u65b0\u767b\u5f55\u5bc6\u7801\u4e0d\u4e3a\u7a7a");
        } else if (cfmPs == null || cfmPs.isEmpty()) {
            showToast("\u786e\u8ba4\u65b0\u767b\u5f55\u5bc6\u7801\u4e0d\u4e3a\u7a7a");
        } else if (!newPs.equals(cfmPs)) {
            showToast(getString(R.string.password_error));
        } else {
            submitReset();
        }
    }

    private void submitReset() {
        String phone = this.phone;
        Log.d("getPhone", "" + phone);
        String code = this.code;
        String password = newPassword;
        String doubPassword = surePassword;
        // The first failing check shows its toast and stops, so the request is sent only when
        // every check passes; the length rule is inclusive, so 6 and 16 characters pass while 5
        // fails.
        if (phone == null || phone.isEmpty()) {
            showToast(getString(R.string.phone_no_null));
        } else if (!PhoneValidate.isPhone(phone)) {
            showToast(getString(R.string.phone_wrong));
        } else if (code == null || code.isEmpty()) {
            showToast(getString(R.string.code_no_null));
        } else if (password == null || password.isEmpty()) {
            showToast("\u8f93\u5165\u65b0\u767b\u5f55\u5bc6\u7801\u4e0d\u4e3a\u7a7a");
        } else if (doubPassword == null || doubPassword.isEmpty()) {
            showToast("\u786e\u8ba4\u65b0\u767b\u5f55\u5bc6\u7801\u4e0d\u4e3a\u7a7a");
        } else if (!(password.length() >= 6 && password.length() <= 16)) {
            showToast("\u8bf7\u8f93\u51656-16\u4f4d\u5b57\u7b26\u5bc6\u7801");
        } else if (!password.equals(doubPassword)) {
            showToast(getString(R.string.password_error));
        } else {
            // Request fields; type is always "phone".
            HashMap<String, String> params = new HashMap<>();
            params.put("Mobile", phone);
            params.put("new_password", password);
            params.put("confirm_password", doubPassword);
            params.put("code", code);
            params.put("type", "phone");
            // buildParamsHasSign adds the signature to the params; subscribeOn runs the request on
            // an IO thread and observeOn delivers results on the main thread so the reply can
            // update the UI. Only onNext is overridden; other callbacks are left to
            // ObserverHandleError.
            ServiceBuilder.getLoginServices().resetPassword(RequestParamUtil.buildParamsHasSign(params))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new ObserverHandleError() {
                        @Override
                        public void onNext(String response) {
                            // Uses the local phone and doubPassword captured when the request was
                            // built.
                            handleResponse(response, phone, doubPassword);
                        }
                    });
        }
    }

    //处理响应
    private void handleResponse(String response, String phone, String doubPassword) {
        // The raw reply is parsed; its message is shown whether or not the call succeeded.
        JSonHelper.ResponseBean  responseBean = new JSonHelper.ResponseBean(this,response);
        ToastUtils.show(this, responseBean.getMsg(), 2000);
        if (responseBean.isResponseOk()) {
            // buildPayload runs only for a successful reply.
            buildPayload(phone, doubPassword);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Puts the phone field, not phoneNumber, under "telephone", returns it with result code 200,
     * then sets the exit animation after finish().
     */
    private void returnToLogin(final String phoneNumber) {
        String phone = this.phone;
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("telephone", phone);
        intent.putExtras(bundle);
        setResult(200, intent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Builds a JSON object with telephone, password and a fixed deviceId; a JSONException is only
     * printed.
     */
    private void buildPayload(String phone, String doubPassword) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("telephone", phone);
            jsonObject.put("password", doubPassword);
            jsonObject.put("deviceId", "string");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInputReady(Bundle bundle) {
        // The old-password tab supplies only the two passwords, so phone and code keep their
        // earlier values.
        newPassword = bundle.getString("new_password");
        surePassword = bundle.getString("sure_password");
    }

    /**
     * Delegates to onPhoneCodeSet with the same bundle.
     */
    @Override
    public void onPassData(Bundle bundle) {
        // ForgetPhonePwFragment passes the same keys as the phone tab.
        onPhoneCodeSet(bundle);
    }

    public void onPhoneCodeSet(Bundle bundle) {
        // Missing keys leave the fields null, which submitReset reports as empty.
        phone = bundle.getString("input_num");
        newPassword = bundle.getString("new_password");
        surePassword = bundle.getString("sure_password");
        code = bundle.getString("input_code");
    }
}
