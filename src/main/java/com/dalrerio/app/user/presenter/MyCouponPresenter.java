/*
 * Loads the user's coupons of one type for MyCouponActivity and keeps them in a list that the
 * activity reads through getCoupons. loadCoupons sends the stored token and the type as a signed
 * request through MyItemStatusRepository. handleCoupons replaces the list contents on success and
 * then asks the activity to refresh.
 */
package com.dalrerio.app.user.presenter;

import android.content.Context;

import com.dalrerio.app.user.api.MyItemStatusRepository;
import com.dalrerio.app.user.beans.MyCouponBean;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.view.MyCouponActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCouponPresenter {

    MyCouponActivity activity;
    MyItemStatusRepository model;
    /**
     * The same list instance is kept for the presenter's lifetime and refilled in place, so
     * anything holding the getCoupons result sees each reload.
     */
    private List<MyCouponBean.ResultBean> coupons;

    public MyCouponPresenter(MyCouponActivity activity) {
        this.activity = activity;
        model = new MyItemStatusRepository(this);
        coupons = new ArrayList<>();
    }

    public Context getContext() {
        return activity;
    }

    public List<MyCouponBean.ResultBean> getCoupons() {
        return coupons;
    }

    /**
     * The int type is sent as a string, so 1 becomes type "1".
     */
    public void loadCoupons(int type) {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("app_token", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token"));
        stringStringMap.put("type", type + "");
        model.getItemStatusList(RequestParamUtil.buildParamsHasSign(stringStringMap));
    }

    public void handleCoupons(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getContext(), result);
        if (response.isResponseOk()) {
            MyCouponBean myCouponBean = JSonHelper
                    .buildGson()
                    .fromJson(result, MyCouponBean.class);
            // The list is cleared only on a successful reply, so a failed load keeps the coupons
            // already shown.
            coupons.clear();
            coupons.addAll(myCouponBean.getResult());
            activity.refreshCoupons();
        }
    }
}
