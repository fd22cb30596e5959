/*
 * Connects PersonalCenterFragment to UserRequest for three actions: daily sign-in, loading the
 * personal-center data and loading the consecutive reward. Each load reads user_id and/or
 * app_token from the welcomeGuide preferences, signs the map and hands it to UserRequest.
 * UserRequest then calls the matching handler with the raw response on the main thread. Handlers
 * change the fragment only on an ok response; a failed sign-in shows the server message, and a
 * token problem on the personal-center load goes to CheckToken.
 */
package com.dalrerio.app.user.main.presenter;

import android.app.Activity;

import com.dalrerio.app.user.bean.PersonalCenterBean;
import com.dalrerio.app.user.main.PersonalCenterFragment;
import com.dalrerio.app.user.main.model.UserRequest;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.network.RequestParamUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class PersonalCenterPresenter {
    UserRequest userRequest;
    PersonalCenterFragment fragment;

    public PersonalCenterPresenter(PersonalCenterFragment personalCenterFragment) {
        this.fragment = personalCenterFragment;
        userRequest = new UserRequest(this);
    }

    /**
     * Looked up on each call; preference reads, toasts and ResponseBean contexts all go through
     * it.
     */
    public Activity getHostActivity() {
        return fragment.getActivity();
    }

    public void signIn() {
        // LinkedHashMap keeps user_id ahead of app_token, so buildParamsHasSign receives the
        // entries in insertion order, which a HashMap would not guarantee.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("user_id", SPUtils_Guide.getKey(getHostActivity(), "welcomeGuide", "user_id"));
        map.put("app_token", SPUtils_Guide.getKey(getHostActivity(), "welcomeGuide", "token"));
        userRequest.signIn(RequestParamUtil.buildParamsHasSign(map));
    }

    // 处理签到结果
    public void handleSignInResponse(String s) {
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getHostActivity(), s);
        if (jsonResponse.isResponseOk()) {
            ToastUtils.show(getHostActivity(), "签到成功", 2000);
            // The fragment is marked signed in only after an ok response, and both outcomes show a
            // toast with duration 2000.
            fragment.markSignedIn();
        } else {
            ToastUtils.show(getHostActivity(), jsonResponse.getMsg(), 2000);
        }
    }

    public void loadPersonalCenter() {
        Map<String, String> map = new LinkedHashMap<>();
        String userId = SPUtils_Guide.getKey(getHostActivity(), "welcomeGuide", "user_id");
        String token = SPUtils_Guide.getKey(getHostActivity(), "welcomeGuide", "token");
        // This endpoint takes the user id as uid, while signIn sends it as user_id.
        map.put("uid", userId);
        map.put("app_token", token);
        userRequest.loadPersonalCenter(RequestParamUtil.buildParamsHasSign(map));
    }

    public void handlePersonalCenterResponse(String string) {
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getHostActivity(), string);
        if (jsonResponse.isResponseOk()) {
            // Unlike the home handlers, this parses only the result part of the envelope into the
            // bean.
            PersonalCenterBean bean = JSonHelper.buildGson().fromJson(jsonResponse.getResult(), PersonalCenterBean.class);
            fragment.bindPersonalData(bean);
        } else if (jsonResponse.isTokenProblem()) {
            // Any other failure leaves the fragment as it was, with no message shown.
            CheckToken.getInstance().CheckToken(getHostActivity());
        }
    }

    // 处理连续型奖励
    public void handleConsecutiveResponse(String string) {
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getHostActivity(), string);
        if (jsonResponse.isResponseOk()) {
            // The result part goes to the fragment unparsed.
            fragment.addBonusItem(jsonResponse.getResult());
        }
    }


    public void loadConsecutiveReward() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("app_token", SPUtils_Guide.getKey(getHostActivity(), "welcomeGuide", "token"));
        // Only the token is sent, with no user id.
        userRequest.loadConsecutiveReward(RequestParamUtil.buildParamsHasSign(map));
    }

}
