/*
 * Sends signed requests for a points screen and hands parsed replies to MyIntegralActivity. Each
 * request method reads user_id and/or token from the "welcomeGuide" preferences, puts them in a
 * fresh map with its own fields, passes the map through RequestParamUtil.buildParamsHasSign and
 * gives the returned map to one MyItemOrderRepository method. The repository is built with this
 * presenter. Each response method wraps the raw reply in JSonHelper.ResponseBean, and only when
 * the reply is OK parses the same string with Gson into a bean for the view.
 */
package com.dalrerio.app.user.presenter;

import android.content.Context;

import com.dalrerio.app.user.api.MyItemOrderRepository;
import com.dalrerio.app.user.beans.ExchangeRecordBean;
import com.dalrerio.app.user.beans.IntegralCenterBean;
import com.dalrerio.app.user.beans.IntegralExchangeListBean;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.view.MyIntegralActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralExchangePresenter {
    MyIntegralActivity view;
    MyItemOrderRepository model;
    /**
     * Returned by reference from getExchangeList, so callers read and change this same list
     * instance.
     */
    List<IntegralExchangeListBean.ResultBean> exchangeList;
    boolean loading = false;
    boolean hasMore=false;
    Map<String, String> params;

    public IntegralExchangePresenter(MyIntegralActivity view) {
        this.view = view;
        // The repository gets this presenter, so it holds a way back to the response methods
        // below.
        model = new MyItemOrderRepository(this);
        exchangeList = new ArrayList<>();
    }

    /**
     * The activity is the Context used for preference reads, ResponseBean parsing and toasts.
     */
    public Context getContext() {
        return view;
    }


    public List<IntegralExchangeListBean.ResultBean> getExchangeList() {
        return exchangeList;
    }

    /**
     * Unlike the other requests this sends no uid, only the token and the type as decimal text,
     * e.g. type 2 becomes "2".
     */
    public void requestRecordsByType(int type) {
        Map<String, String> params = new HashMap<>();
        String token = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token");
        params.put("app_token", token);
        params.put("type",type+"");
        // Every field is put before signing, and the map returned by the signer is the one sent.
        params = RequestParamUtil.buildParamsHasSign(params);
        model.getOrderList(params);
    }

    public void onTypeListResponse(String result) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(getContext(), result);
        if (bean.isResponseOk()) {
        }
    }

    /**
     * The page number goes as text, e.g. page 3 is sent as "3".
     */
    public void requestRecords(int page) {
        Map<String, String> params = new HashMap<>();
        String uid = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "user_id");
        String token = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token");
        params.put("uid", uid);
        params.put("app_token", token);
        params.put("page", page + "");
        params = RequestParamUtil.buildParamsHasSign(params);
        model.getOrderDetail(params);
    }

    public void onRecordsResponse(String result) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(getContext(), result);
        if (bean.isResponseOk()) {
            // The full reply string is parsed a second time, now into the typed bean; a reply that
            // is not OK never reaches the view.
            ExchangeRecordBean recordBean = JSonHelper.buildGson().fromJson(result, ExchangeRecordBean.class);
            view.onRecordsLoaded(recordBean);
        }
    }

    public void requestIntegralCenter() {
        Map<String,String> params = new HashMap<>();
        String uid = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "user_id");
        String token = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token");
        params.put("uid", uid);
        params.put("app_token", token);
        params= RequestParamUtil.buildParamsHasSign(params);
        model.confirmOrder(params);
    }

    /**
     * Also reached from onExchangeResponse after a successful exchange, so the view is shown the
     * balance left after spending points.
     */
    public void onIntegralCenterResponse(String result) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(getContext(), result);
        if (bean.isResponseOk()) {
            IntegralCenterBean centerBean = JSonHelper.buildGson().fromJson(result, IntegralCenterBean.class);
            view.showIntegral(centerBean);
        }
    }

    /**
     * goods_sum is fixed at "1", so each call asks to exchange exactly one unit of the given
     * goods.
     */
    public void exchangeGoods(String goodsId){
        Map<String,String> params = new HashMap<>();
        String uid = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "user_id");
        String token = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token");
        params.put("uid", uid);
        params.put("app_token", token);
        params.put("goods_id", goodsId);
        params.put("goods_sum", 1 + "");
        params= RequestParamUtil.buildParamsHasSign(params);
        model.cancelOrder(params);
    }

    /**
     * On success the points centre is requested again before the 3000 ms success toast. On failure
     * the server's own message is shown instead.
     */
    public void onExchangeResponse(String result) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(getContext(), result);
        if (bean.isResponseOk()) {
            //刷新积分中心
            requestIntegralCenter();
            ToastUtils.show(getContext(), "兑换成功", 3000);
        } else {
            ToastUtils.show(getContext(), bean.getMsg(), 3000);
        }
    }

    public void requestExchangeList(int page) {
        Map<String, String> params = new HashMap<>();
        String uid = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "user_id");
        String token = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token");
        params.put("uid", uid);
        params.put("app_token", token);
        params.put("page", page + "");
        params = RequestParamUtil.buildParamsHasSign(params);
        model.payOrder(params);
    }

    /**
     * A reply that is not OK is ignored, so the view keeps whatever shop items it already shows.
     */
    public void onExchangeListResponse(String result) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(getContext(), result);
        if (bean.isResponseOk()) {
            IntegralExchangeListBean exchangeListBean = JSonHelper.buildGson().fromJson(result, IntegralExchangeListBean.class);
            view.onShopItemsLoaded(exchangeListBean);
        }
    }
}
