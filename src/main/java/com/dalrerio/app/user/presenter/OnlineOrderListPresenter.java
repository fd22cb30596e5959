/*
 * Loads the user's online orders page by page for OnLineOrderActivity and sends cancel, delete and
 * refund requests for single orders. refreshData sets the status filter and restarts at page 1.
 * loadMoreData moves to the next page. Both go through requestOrders, which clears the inherited
 * loaded flag until onOrderListResponse sets it again, so checkLoadMore starts no second load
 * while one is pending. The response either replaces the list (page 1) or appends to it.
 * Successful cancel, delete or refund replies post an event on the default EventBus and toast the
 * server's message.
 */
package com.dalrerio.app.user.presenter;

import android.content.Context;

import com.dalrerio.app.user.api.SharePresenter;
import com.dalrerio.app.user.base.PagingState;
import com.dalrerio.app.user.beans.OnlineOrderBean;
import com.dalrerio.app.user.main.ValueHolders;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.PreloadHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.view.OnLineOrderActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineOrderListPresenter extends PagingState implements PreloadHelper.ISmartPreload {
    /**
     * Filled only by onOrderListResponse and returned by reference from getOrders; getDataSize
     * reads its size.
     */
    List<OnlineOrderBean.ResultBean> orders;
    OnLineOrderActivity view;
    /**
     * Status filter sent with every list request; stays "0" until refreshData replaces it.
     */
    String orderStatus = "0";
    SharePresenter model;

    public OnlineOrderListPresenter(OnLineOrderActivity view) {
        this.view = view;
        model = new SharePresenter(this);
        orders = new ArrayList<>();
    }

    public Context getContext() {
        return view;
    }

    public List<OnlineOrderBean.ResultBean> getOrders() {
        return orders;
    }

    /**
     * Reads the inherited page counter as it stands, so callers set page before calling.
     */
    private void requestOrders() {
        Map<String, String> params = new HashMap<>();
        String uid = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "user_id");
        String token = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token");
        params.put("uid", uid);
        params.put("app_token", token);
        params.put("page", page + "");
        params.put("order_status", orderStatus);
        params = RequestParamUtil.buildParamsHasSign(params);
        // Cleared before sending so checkLoadMore cannot start another load until a reply arrives.
        loaded = false;
        model.loadShareConfig(params);
    }

    @Override
    public void loadMoreData() {
        // page is advanced before the request. An empty or failed reply steps it back, so the next
        // load asks for the same page again.
        page++;
        requestOrders();
    }

    /**
     * Loads more once the last visible position is within five rows of the end. With 20 orders the
     * threshold is 15: lastPosition 16, firstPosition 10 and loaded true triggers a load, while
     * lastPosition 15 does not. The second check also needs the last position to be past the
     * first.
     */
    public void checkLoadMore(int lastPosition, int firstPosition) {
        if (lastPosition > getDataSize() - 5) {
            if (loaded && lastPosition > firstPosition) {
                loadMoreData();
            }
        }
    }

    @Override
    public void refreshData(Map<String, String> params) {
        // Takes the filter from the caller's map and restarts paging; the old rows are cleared
        // when page 1 comes back.
        orderStatus = params.get("order_status");
        page = 1;
        requestOrders();
    }

    @Override
    public int getDataSize() {
        return orders.size();
    }

    public void onOrderListResponse(String result) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(getContext(), result);
        // Set before the OK check, so a failed reply also lets the next load start.
        loaded = true;
        if (bean.isResponseOk()) {
            OnlineOrderBean resultsBean = JSonHelper.buildGson().fromJson(result, OnlineOrderBean.class);
            if (page==1) {
                // Only a first-page reply replaces the list, so a refresh drops rows from the
                // previous filter.
                orders.clear();
            }

            if(resultsBean.getResult().size()==0){
                page--;

            }

            // page reaches 0 here only when page 1 came back empty, so only then is the no-order
            // view shown. If page 3 comes back empty, page becomes 2, nothing is added and the
            // existing list stays shown.
            if (resultsBean.getResult().size() == 0 && page== 0) {
                view.showNoOrder();
            } else {
                orders.addAll(resultsBean.getResult());
                view.showOrderList();
            }
        } else {
            page--;
        }
    }

    public void onEmptyData() {
    }

    /**
     * Identifies the order by order_sn and sends no uid, unlike delete and refund, which use
     * order_id and uid.
     */
    public void requestCancelOrder(String order_sn) {
        Map<String, String> params = new HashMap<>();
        String token = SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token");
        params.put("app_token", token);
        params.put("order_sn", order_sn);
        params = RequestParamUtil.buildParamsHasSign(params);
        model.loadShareContent(params);
    }

    public void onCancelResponse(String result) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(getContext(), result);
        if (bean.isResponseOk()) {
            // The event carries no data; it only signals any EventBus subscriber that an order
            // changed.
            EventBus.getDefault().post(new ValueHolders.EmptyValue());
            ToastUtils.show(getContext(), bean.getMsg(), 2000);
        } else {
            if (bean.isTokenProblem()) {
            }
        }
    }

    public void requestDelete(String order_id) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "user_id"));
        params.put("app_token", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token"));
        params.put("order_id", order_id);
        params = RequestParamUtil.buildParamsHasSign(params);
        model.loadShareStatus(params);
    }

    public void onDeleteResponse(String result) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(getContext(), result);
        if (bean.isResponseOk()) {
            EventBus.getDefault().post(new ValueHolders.EmptyValue());
            ToastUtils.show(getContext(), bean.getMsg(), 2000);
        } else {
            if (bean.isTokenProblem()) {
            }
        }
    }

    public void requestRefund(String order_id) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "user_id"));
        params.put("app_token", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token"));
        params.put("order_id", order_id);
        params = RequestParamUtil.buildParamsHasSign(params);
        model.loadShareHistory(params);
    }

    /**
     * Unlike cancel and delete, a refund reply that is not OK has no separate branch here.
     */
    public void onRefundResponse(String result) {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(getContext(), result);
        if (bean.isResponseOk()) {
            EventBus.getDefault().post(new ValueHolders.EmptyValue());
            ToastUtils.show(getContext(), bean.getMsg(), 2000);
        }
    }
}
