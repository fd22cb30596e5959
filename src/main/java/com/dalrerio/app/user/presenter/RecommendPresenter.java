/*
 * Loads two things for RecommendActivity through a WalletPresenter built with itself. Invite info
 * is requested with the stored app token and signed parameters, while the recommendation message
 * is requested with type "6" and unsigned parameters. Each reply is checked by
 * JSonHelper.ResponseBean, parsed with Gson and passed to the view, and failed replies stop there.
 */
package com.dalrerio.app.user.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalrerio.app.user.api.WalletPresenter;
import com.dalrerio.app.user.beans.InviteInfoBean;
import com.dalrerio.app.user.beans.RecommendMsgBean;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.view.RecommendActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐界面的控制者
 */

public class RecommendPresenter {
    RecommendActivity view;
    WalletPresenter api;

    public RecommendPresenter(RecommendActivity view) {
        this.view = view;
        this.api = new WalletPresenter(this);
    }

    public Context getContext() {
        return view;
    }

    public void requestInviteInfo() {
        Map<String, String> params = new HashMap<>();
        // The token is read under the "welcomeGuide" store and the "token" key.
        params.put("app_token", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token"));
        Map<String, String> paramsJson = RequestParamUtil.buildParamsHasSign(params);
        api.loadWalletBalance(paramsJson);
    }

    public void onInviteInfo(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getContext(), result);
        if (response.isResponseOk()) {
            Gson gson = JSonHelper.buildGson();
            InviteInfoBean infoBean = gson.fromJson(result, InviteInfoBean.class);
            // The view receives only the result part of the parsed bean.
            view.updateInviteInfo(infoBean.getResult());
        }
    }

    public void requestRecommendMsg() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "6");
        // This request carries no token and is built with buildParamsNoSign.
        Map<String, String> paramsJson = RequestParamUtil.buildParamsNoSign(params);
        api.loadWalletRecord(paramsJson);
    }

    public void onRecommendMsg(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getContext(), result);
        if (response.isResponseOk()) {
            Gson gson = JSonHelper.buildGson();
            RecommendMsgBean infoBean = gson.fromJson(result, RecommendMsgBean.class);
            // Unlike the invite info, the whole parsed bean goes to the view.
            view.showRecommendMessage(infoBean);
        }
    }

}
