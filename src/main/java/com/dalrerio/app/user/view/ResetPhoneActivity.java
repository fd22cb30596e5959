/*
 * Changes the account phone number on a reused nickname layout, where initViews hides the name
 * field and shows the phone field. The Save button on the header validates the number and calls
 * submitPhoneChange. That method sends the user id and token from the SPUtils_Guide "welcomeGuide"
 * store, together with the new number, as a signed saveUserInfo request. handleChangeResponse then
 * records the number and sets a result for the caller, passes token problems to CheckToken, or
 * shows a failure toast.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.PhoneValidate;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.HashMap;
import java.util.Map;

public class ResetPhoneActivity extends BaseActivity {
    private CustomTopView topView;
    private EditText nameInput;
    private EditText phoneInput;
    private int mode = 1;
    private String titleName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        setTopBackGround(R.color.colorBlue);
        initTopView();
        initViews();
    }


    private void initViews() {
        nameInput = (EditText) findViewById(R.id.et_name);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        // The "name" extra is filled in, but its field is hidden right after, so only the phone
        // field can be edited here.
        nameInput.setText(getIntent().getStringExtra("name"));
        titleName = getIntent().getStringExtra("title_name");
        mode = 1;
        phoneInput.setVisibility(View.VISIBLE);
        nameInput.setVisibility(View.GONE);
    }

    private void initTopView() {
        topView = (CustomTopView) findViewById(R.id.top_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setRightContent("保存", null, null);
        topView.setTitleContent("修改手机号", getResources().getColor(R.color.colorWhite), null, null);
        topView.setOnLeftButton(v -> finish());
        // Empty input gets its own message; otherwise PhoneValidate.isPhone decides, and only a
        // number it accepts is submitted.
        topView.setOnRightButton(v -> {
            if (phoneInput.getText().toString().equals("")) {
                showToast("手机号不为空");
            } else if (phoneInput.getText().toString().equals("") || !PhoneValidate.isPhone(phoneInput.getText().toString())) {
                showToast("请输入正确的手机号");
            } else {
                submitPhoneChange();
            }
        });
    }

    public void submitPhoneChange() {
        Map<String, String> map = new HashMap();
        // Reads the same "welcomeGuide" keys that RegisteredActivity.saveLoginInfo writes after a
        // login.
        map.put("uid", SPUtils_Guide.getKey(this, "welcomeGuide", "user_id"));
        map.put("app_token", SPUtils_Guide.getKey(this, "welcomeGuide", "token"));
        map.put("mobile", phoneInput.getText().toString());
        // The request runs on an IO thread, and the reply is handled on the main thread because it
        // updates the result and shows toasts.
        ServiceBuilder.getUserInfoServices().saveUserInfo(RequestParamUtil.buildParamsHasSign(map))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        handleChangeResponse(s);
                    }
                });
    }


    private void handleChangeResponse(String s) {
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(this, s);
        // isResponseOk is checked first, then isTokenProblem; any other reply counts as a failure.
        if (responseBean.isResponseOk()) {
            ToastUtils.show(this, "修改成功！", 2000);
            // The new number is recorded under USER_MOBILE and "telephone" before the result is
            // set.
            infoUtil.getInstance().setUserInfo(this, infoUtil.UserKey.USER_MOBILE, phoneInput.getText().toString());

            SharedUtils.put(this, "telephone", phoneInput.getText());
            Intent intent = new Intent();
            // getText() returns an Editable, so this call uses the CharSequence overload of
            // putExtra.
            intent.putExtra("phone", phoneInput.getText());
            setResult(RESULT_OK, intent);
            // This replaces the RESULT_OK set just above, so the caller receives result code 200
            // with the "phone" extra.
            setResult(200, intent);
        } else if (responseBean.isTokenProblem()) {
            CheckToken.getInstance().CheckToken(this);
        } else {
            ToastUtils.show(this, "修改失败！", 2000);
        }
    }
}
