/*
 * Lets the user enter a real name and ID number and saves them to the profile. Submit goes through
 * onClick to submitRealName, which checks the input, adds uid and app_token from SPUtils_Guide's
 * "welcomeGuide" store, signs the params with RequestParamUtil and posts them through
 * saveUserInfo. handleSaveResponse takes the reply on the main thread: success returns RESULT_OK
 * and closes, a token problem goes to CheckToken, and anything else shows the server's message.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CharFormatUtils;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 实名认证：填写真实姓名和身份证号，保存到用户资料（true_name、idcard）。
 * On success the caller gets RESULT_OK.
 */
public class RealNameRecordActivity extends BaseActivity {

    private CustomTopView topView;
    private EditText nameEdit;
    private EditText idCodeEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_record);
        setTopBackGround(R.color.colorBlue);
        initTopView();

        nameEdit = (EditText) findViewById(R.id.et_name);
        idCodeEdit = (EditText) findViewById(R.id.ed_id_code);
        Button submitButton = (Button) findViewById(R.id.btn_submit);
        // Passing this makes the activity the listener, so clicks arrive in onClick below.
        submitButton.setOnClickListener(this);
    }

    private void initTopView() {
        topView = (CustomTopView) findViewById(R.id.top_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        // The left button shows only an icon, with no text.
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setTitleContent("实名认证", getResources().getColor(R.color.colorWhite), null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                // Finishing here without setResult leaves the caller with RESULT_CANCELED.
                RealNameRecordActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_submit:
                submitRealName();
                break;
        }
    }

    /**
     * The name must not be empty and the ID number must pass CharFormatUtils.checkIdCard; the first
     * failure shows one toast and nothing is sent.
     */
    private void submitRealName() {
        String name = nameEdit.getText().toString().trim();
        String idCode = idCodeEdit.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces counts as empty.
        if (name.equals("")) {
            ToastUtils.show(this, "请输入真实姓名", 2000);
        } else if (!CharFormatUtils.checkIdCard(idCode)) {
            ToastUtils.show(this, "请输入正确的身份证号码", 2000);
        } else {
            Map<String, String> params = new HashMap<>();
            // uid and token come from the stored login; the request is built even if they are
            // missing.
            params.put("uid", SPUtils_Guide.getKey(this, "welcomeGuide", "user_id"));
            params.put("app_token", SPUtils_Guide.getKey(this, "welcomeGuide", "token"));
            params.put("true_name", name);
            params.put("idcard", idCode);
            // subscribeOn sends the request on an io thread and observeOn delivers onNext on the
            // main thread. Only onNext is overridden here; errors are left to ObserverHandleError.
            ServiceBuilder.getUserInfoServices()
                    .saveUserInfo(RequestParamUtil.buildParamsHasSign(params))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ObserverHandleError() {
                        @Override
                        public void onNext(String response) {
                            handleSaveResponse(response);
                        }
                    });
        }
    }

    private void handleSaveResponse(String response) {
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(this, response);
        if (responseBean.isResponseOk()) {
            ToastUtils.show(this, "认证信息已保存", 2000);
            // setResult must come before finish so the caller receives RESULT_OK.
            setResult(RESULT_OK);
            finish();
        } else if (responseBean.isTokenProblem()) {
            // Nothing is saved or toasted here; the user has to submit again after CheckToken.
            CheckToken.getInstance().CheckToken(this);
        } else {
            ToastUtils.show(this, responseBean.getMsg(), 2000);
        }
    }
}
