/*
 * Loads one online order's details and sends actions on it for OnLineOrderDetailsActivity. Request
 * methods read the token, and for order_id actions the user_id, from "welcomeGuide" preferences,
 * sign the map and call one OrderGoodsPresenter method. Response methods act only on replies that
 * JSonHelper.ResponseBean reports as OK: they show the server message, close the screen with a
 * status toast, or parse OrderListDetailsBean and bind it to the view. loadGoodsList has the model
 * build an XAdapter for the order's goods and hands it to the view through a RequestCallback.
 */
package com.dalrerio.app.user.presenter;

import android.app.Activity;
import android.content.Context;

import com.dalrerio.app.user.adapter.XAdapter;
import com.dalrerio.app.user.api.OrderGoodsPresenter;
import com.dalrerio.app.user.base.RequestCallback;
import com.dalrerio.app.user.base.ToastPresenter;
import com.dalrerio.app.user.beans.OrderListDetailsBean;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.view.OnLineOrderDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderDetailsPresenter extends ToastPresenter {
    OrderGoodsPresenter model;
    OnLineOrderDetailsActivity view;

    public OrderDetailsPresenter(OnLineOrderDetailsActivity view) {
        this.view = view;
        // The model gets this presenter, so it holds a way back to the response methods here.
        model = new OrderGoodsPresenter(this);
    }

    /**
     * Supplies the details activity as the Context used for preference reads and ResponseBean
     * parsing in this class.
     */
    @Override
    public Context getContext() {
        return view;
    }

    private Activity getActivity() {
        return view;
    }

    /**
     * Looks the order up by order_sn and sends only the token with it, while the other requests
     * use order_id and uid.
     */
    public void requestOrderDetail(String order_sn) {
        Map<String, String> params = new HashMap<>();
        params.put("app_token", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token"));
        params.put("order_sn", order_sn);
        params = RequestParamUtil.buildParamsHasSign(params);
        model.loadOrderList(params);
    }

    /**
     * Only an OK reply shows the server's message through the view's showToast2.
     */
    public void onActionResponse(String result) {
        JSonHelper.ResponseBean bean=new JSonHelper.ResponseBean(getContext(),result);
        if (bean.isResponseOk()){
            view.showToast2(bean.getMsg());
        }
    }

    public void requestComment(String order_id) {
        Map<String, String> params = new HashMap<>();
        String token = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token");
        params.put("uid", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "user_id"));
        params.put("app_token", token);
        params.put("desc", "");
        params.put("order_id", order_id);
        params = RequestParamUtil.buildParamsHasSign(params);
        model.loadPaymentList(params);
    }

    /**
     * On an OK reply the view leaves the screen through exitWithStatusToast.
     */
    public void onConfirmResponse(String result) {
        if (new JSonHelper.ResponseBean(getContext(), result).isResponseOk()) {
            view.exitWithStatusToast();
        }
    }

    public void requestReceipt(String order_id) {
        Map<String, String> params = new HashMap<>();
        String token = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token");
        params.put("uid", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "user_id"));
        params.put("app_token", token);
        params.put("order_id", order_id);
        params = RequestParamUtil.buildParamsHasSign(params);
        model.loadOrderDetail(params);
    }

    public void onReceiptResponse(String result) {
        if (new JSonHelper.ResponseBean(getContext(),result).isResponseOk()){

        }
    }

    public void onDetailResponse(String result) {
        if (new JSonHelper.ResponseBean(getContext(),result).isResponseOk()){
            // The reply is parsed a second time, now as OrderListDetailsBean, before binding.
            OrderListDetailsBean detailsBean=JSonHelper.buildGson().fromJson(result,OrderListDetailsBean.class);
            view.bindOrder(detailsBean);
        }
    }

    /**
     * The order id is appended to "" before it is put, so the value always goes in as text.
     */
    public void requestAfterSale(String order_id) {
        Map<String, String> params = new HashMap<>();
        String token = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token");
        params.put("uid", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "user_id"));
        params.put("app_token", token);
        params.put("desc", "");
        params.put("order_id", order_id + "");
        params = RequestParamUtil.buildParamsHasSign(params);
        model.loadRefundList(params);
    }

    /**
     * The model builds the adapter from the given goods list. Only onSuccess reaches the view;
     * onFailure does nothing.
     */
    public void loadGoodsList(Context context, String orderId, ArrayList<OrderListDetailsBean.ResultBean.GoodsListBean> goodsListBeen) {
        model.showGoods(context, orderId, goodsListBeen, new RequestCallback<XAdapter<OrderListDetailsBean.ResultBean.GoodsListBean>>() {
            @Override
            public void onSuccess(XAdapter<OrderListDetailsBean.ResultBean.GoodsListBean> result) {
                view.setGoodsAdapter(result);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
