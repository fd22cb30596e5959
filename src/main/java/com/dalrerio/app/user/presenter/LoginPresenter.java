/*
 * Logs a user in and stores the session. login sends the phone, password and the JPush
 * registration id as a signed map to a LoginRepository. handleLogin toasts the server message, and
 * on success saveLoginInfo writes the user id and tokens into SharedUtils, infoUtil and the
 * "welcomeGuide" preferences before the activity finishes with OK. The "welcomeGuide" token and
 * user_id written here are the values the other presenters read for their requests.
 * loadLoginConfig and handleVerifyResult fetch a result that the activity opens as a web page.
 */
package com.dalrerio.app.user.presenter;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.dalrerio.app.user.api.LoginRepository;
import com.dalrerio.app.user.base.ToastPresenter;
import com.dalrerio.app.user.beans.LoginBean;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.view.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends ToastPresenter {

    LoginActivity activity;
    LoginRepository model;

    public LoginPresenter(LoginActivity activity) {
        this.activity = activity;
        model = new LoginRepository(this);
    }

    @Override
    public Context getContext() {
        return activity;
    }

    public void login(String phone, String password) {
        HashMap<String, String> param = new HashMap<>();
        param.put("phone",phone);
        param.put("password",password);
        // The device's JPush registration id is sent with the credentials.
        param.put("registration_id",JPushInterface.getRegistrationID(getContext()));
        Map<String, String> params = RequestParamUtil.buildParamsHasSign(param);
        model.login(params);
    }

    public void handleLogin(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getContext(), result);
        // The message is toasted before the outcome is checked, so failed logins show the server
        // text too.
        ToastUtils.show(getContext(), response.getMsg(), 2000);
        if (response.isResponseOk()) {
            //success
            saveLoginInfo(JSonHelper
                    .buildGson()
                    .fromJson(result, LoginBean.class));
            activity.finishWithOk();
        }
    }

    public void loadLoginConfig() {
        HashMap<String, String> param = new HashMap<>();
        // Sends an empty, unsigned map.
        model.getVerifyCode(param);
    }

    public void handleVerifyResult(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getContext(), result);
        ToastUtils.show(getContext(), response.getMsg(), 2000);
        if (response.isResponseOk()) {
            // On success the result string is opened as a web page. On failure the message goes to
            // showMessage as well as to the toast above.
            activity.openWebPage(response.getResult());
        } else {
            showMessage(response.getMsg());
        }
    }

    /**
     * The login reply nests the user data twice, so every value is read from
     * getResult().getResult(). The user id, app token and the token stored as RONG_TOKEN are each
     * written to SharedUtils, infoUtil and the "welcomeGuide" file. The "welcomeGuide" file also
     * gets isLogin and chatLogin set to true and the is_special value.
     */
    public void saveLoginInfo(LoginBean bean) {
        SharedUtils.put(getContext(), "LoginState", true);
        SharedUtils.put(getContext(), "USER_ID",bean.getResult().getResult().getUser_id());


        SharedUtils.put(getContext(),
                "RONG_TOKEN", bean.getResult().getResult().getToken());

        SharedUtils.put(getContext(),
                "USER_TOKEN", bean.getResult().getResult().getApp_token());

        infoUtil.getInstance().setUserInfo(getContext(), infoUtil.UserKey.USER_ID,
                bean.getResult().getResult().getUser_id());

        infoUtil.getInstance().setUserInfo(getContext(), infoUtil.UserKey.RONG_TOKEN,
                bean.getResult().getResult().getToken());

        infoUtil.getInstance().setUserInfo(getContext(), infoUtil.UserKey.USER_TOKEN,
                bean.getResult().getResult().getApp_token());

        SPUtils_Guide.putBoolean(getContext(),"welcomeGuide", "isLogin", true);
        SPUtils_Guide.putBoolean(getContext(),"welcomeGuide", "chatLogin", true);
        SPUtils_Guide.putKey(getContext(),"welcomeGuide","token",bean.getResult().getResult().getApp_token());
        SPUtils_Guide.putKey(getContext(),"welcomeGuide","user_id",bean.getResult().getResult().getUser_id());
        SPUtils_Guide.putKey(getContext(),"welcomeGuide","is_special",bean.getResult().getResult().getIs_special());
    }
}
