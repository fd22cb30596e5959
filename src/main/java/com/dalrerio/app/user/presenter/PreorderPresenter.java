/*
 * Keeps a paged list of pre-orders for PreorderActivity and runs cancel and delete actions on
 * single orders, all through an OrderPaymentPresenter built with itself. Paging state is the page
 * number plus the loadingMore and loaded flags. refresh restarts at page 1 and replaces the list,
 * loadMoreData advances the page and appends, and onOrdersLoaded applies the reply and reports to
 * the view through onRefreshState. Filter parameters set by updateParams persist across pages,
 * with "page" overwritten on each request.
 */
package com.dalrerio.app.user.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalrerio.app.user.api.OrderPaymentPresenter;
import com.dalrerio.app.user.base.ToastPresenter;
import com.dalrerio.app.user.beans.ReOrderBean;
import com.dalrerio.app.user.utils.IPreload;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.view.PreorderActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 预订单展示界面的控制者
 */

public class PreorderPresenter extends ToastPresenter implements IPreload {
    PreorderActivity view;
    OrderPaymentPresenter api;

    /**
     * The same list instance lives as long as the presenter and is cleared and refilled in place,
     * so a reference from getOrders stays current.
     */
    private List<ReOrderBean.ResultBean> orders;
    /**
     * Ordered map of the current filters plus "page", reused for every list request.
     */
    Map<String, String> params;
    int page = 1;
    boolean loaded = false;
    boolean loadingMore = false;

    public PreorderPresenter(PreorderActivity view) {
        this.view = view;
        api = new OrderPaymentPresenter(this);
        orders = new ArrayList<>();
        params = new LinkedHashMap<>();
    }

    @Override
    public Context getContext() {
        return view;
    }

    public List<ReOrderBean.ResultBean> getOrders() {
        return orders;
    }

    /**
     * 更新参数
     *
     * @param params 请求参数
     */
    public void updateParams(Map<String, String> params) {
        // Old filters are cleared before the new ones are copied so no stale key carries over,
        // then the list reloads from page 1.
        this.params.clear();
        this.params.putAll(params);
        this.refresh();
    }

    public void onOrdersLoaded(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getContext(), result);
        if (response.isResponseOk()) {
            Gson gson = JSonHelper.buildGson();
            ReOrderBean bean = gson.fromJson(result, ReOrderBean.class);
            // A refresh replaces the list; a load-more appends to it.
            if (!loadingMore) {
                orders.clear();
            }
            // An empty page rolls the page number back so the next load-more asks for the same
            // page again, e.g. an empty page 3 sets page to 2 and the next call requests 3; the
            // view gets 0 instead of 1.
            if (bean.getResult().size() > 0) {
                orders.addAll(bean.getResult());
                view.onRefreshState(1);
            } else {
                page--;
                view.onRefreshState(0);
            }

            loaded = true;
        } else if (loadingMore) {
            page--;
        }
    }

    //取消订单
    public void cancelOrder(String order_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token"));
        params.put("order_id", order_id);
        Map<String, String> paramsJson = RequestParamUtil.buildParamsHasSign(params);
        // Cancelling goes through loadOrderRefund with the token and order_id; its reply is
        // handled in onCancelResult.
        api.loadOrderRefund(paramsJson);
    }

    public void onCancelResult(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getContext(), result);
        if (response.isResponseOk()) {
            // Success shows a fixed text and failure shows the server message, each for 2000 ms;
            // the list is not reloaded here.
            ToastUtils.show(getContext(), "操作成功", 2000);
        } else {
            ToastUtils.show(getContext(), response.getMsg(), 2000);
        }
    }

    //删除订单
    public void deleteOrder(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token"));
        params.put("id", id);
        Map<String, String> paramsJson = RequestParamUtil.buildParamsHasSign(params);
        // Deleting sends the key "id" through loadOrderReceipt; its reply is handled in
        // onDeleteResult.
        api.loadOrderReceipt(paramsJson);
    }

    public void onDeleteResult(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getContext(), result);
        if (response.isResponseOk()) {
            ToastUtils.show(getContext(), "操作成功", 2000);
        } else {
            ToastUtils.show(getContext(), response.getMsg(), 2000);
        }
    }

    @Override
    public int getDataSize() {
        return orders.size();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    public void refresh() {
        loadingMore = false;
        page = 1;
        // The page is written into the shared params map before the map is passed to
        // buildParamsHasSign.
        params.put("page", page + "");
        // loaded stays false until a successful reply arrives in onOrdersLoaded.
        loaded = false;
        Map<String, String> paramsJson = RequestParamUtil.buildParamsHasSign(params);
        api.loadOrderPayment(paramsJson);
    }

    @Override
    public void loadMoreData() {
        loadingMore = true;
        // The page is advanced before the request and rolled back in onOrdersLoaded if the page is
        // empty or the response fails.
        page++;
        params.put("page", page + "");
        loaded = false;
        Map<String, String> paramsJson = RequestParamUtil.buildParamsHasSign(params);
        api.loadOrderPayment(paramsJson);
    }
}
