/*
 * Loads bean center data for MyBeanActivity. loadBeanCenter sends the stored user id as uid and
 * the stored token as app_token, signed, through MyItemDetailRepository. handleBeanCenter parses
 * the whole reply into a BeanCenterBean and passes it to the activity only when the reply is OK;
 * failed replies produce no message.
 */
package com.dalrerio.app.user.presenter;

import android.content.Context;

import com.dalrerio.app.user.api.MyItemDetailRepository;
import com.dalrerio.app.user.beans.BeanCenterBean;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.view.MyBeanActivity;

import java.util.HashMap;
import java.util.Map;

public class MyBeanPresenter {

    MyBeanActivity activity;
    MyItemDetailRepository model;

    public MyBeanPresenter(MyBeanActivity activity) {
        this.activity = activity;
        model = new MyItemDetailRepository(this);
    }

    public Context getContext() {
        return activity;
    }

    public void loadBeanCenter() {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        // Both values come from the "welcomeGuide" file that LoginPresenter.saveLoginInfo fills at
        // login.
        String userId = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "user_id");
        String token = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token");
        stringStringMap.put("uid", userId);
        stringStringMap.put("app_token", token);
        Map<String, String> params = RequestParamUtil.buildParamsHasSign(stringStringMap);
        model.getItemStatus(params);
    }

    public void handleBeanCenter(String result) {
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(getContext(), result);
        if (responseBean.isResponseOk()) {
            BeanCenterBean beanCenterBean = JSonHelper
                    .buildGson()
                    .fromJson(result, BeanCenterBean.class);
            activity.showBeanInfo(beanCenterBean);
        }
    }
}
