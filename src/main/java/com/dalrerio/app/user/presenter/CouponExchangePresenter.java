/*
 * Lists the coupons that can be exchanged and submits an exchange for one, on behalf of
 * BeanExchangeFragment. loadCoupons sends an empty, unsigned map through MyItemRepository.
 * handleCouponList replaces the contents of coupons, which the fragment reads through getCoupons,
 * and then asks the fragment to refresh its adapter. exchangeCoupon sends the stored token and the
 * coupon id as a signed request, and handleExchangeResult passes the wrapped reply to the fragment
 * whatever its outcome.
 */
package com.dalrerio.app.user.presenter;

import android.content.Context;

import com.dalrerio.app.user.api.MyItemRepository;
import com.dalrerio.app.user.beans.CouponToExchangeBean;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.view.BeanExchangeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CouponExchangePresenter {
    BeanExchangeFragment fragment;
    Map<String, String> params;
    MyItemRepository model;
    List<CouponToExchangeBean.ResultBean> coupons;

    public CouponExchangePresenter(BeanExchangeFragment fragment) {
        this.fragment = fragment;
        model = new MyItemRepository(this);
        coupons = new ArrayList<>();
        params = new LinkedHashMap<>();
    }

    /**
     * Delegates to the fragment. An Android Fragment returns null here while it is not attached to
     * a context.
     */
    public Context getContext() {
        return fragment.getContext();
    }

    public List<CouponToExchangeBean.ResultBean> getCoupons() {
        return coupons;
    }

    public void loadCoupons() {
        model.getItemList(new HashMap<String, String>());
    }

    public void handleCouponList(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getContext(), result);
        if (response.isResponseOk()) {
            CouponToExchangeBean couponToExchangeBean = JSonHelper
                    .buildGson()
                    .fromJson(result, CouponToExchangeBean.class);
            // The list is cleared only after a successful reply, so a failed reload keeps the
            // coupons already shown.
            coupons.clear();
            coupons.addAll(couponToExchangeBean.getResult());
            fragment.refreshAdapter();
        }
    }

    public void exchangeCoupon(String couponId) {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("app_token", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token"));
        stringStringMap.put("coupon_id", couponId);
        model.getItemDetail(RequestParamUtil.buildParamsHasSign(stringStringMap));
    }

    /**
     * Success and failure are not told apart here; the fragment decides what to show from the
     * ResponseBean.
     */
    public void handleExchangeResult(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getContext(), result);
        fragment.showExchangeResult(response);
    }
}
