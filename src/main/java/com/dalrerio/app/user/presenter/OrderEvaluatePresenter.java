/*
 * Drives the order-evaluation actions of an OrderExpandleAdapter: it submits a rating and fetches
 * an existing one, sending both through an OrderActionPresenter built with itself. Requests go out
 * as signed parameter maps, and replies come back through onSubmitResult and onEvaluateLoaded,
 * which check the response status before acting. A loaded evaluation is shown in a read-only
 * dialog with each numeric rank turned into a text label.
 */
package com.dalrerio.app.user.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.dalrerio.app.user.api.OrderActionPresenter;
import com.dalrerio.app.user.base.ToastPresenter;
import com.dalrerio.app.user.beans.OrderEvaluateBean;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.view.OrderExpandleAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单评论的控制者
 */

public class OrderEvaluatePresenter extends ToastPresenter {
    OrderExpandleAdapter adapter;
    OrderActionPresenter presenter;
    Context context;

    public OrderEvaluatePresenter(OrderExpandleAdapter adapter) {
        this.adapter = adapter;
        // The context is taken once from the adapter and used for toasts, the stored token lookup
        // and the dialog.
        this.context = adapter.getContext();

        presenter = new OrderActionPresenter(this);
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * 提交订单评价
     * @param params 请求参数
     */
    public void sendEvaluate(Map<String, String> params) {
        Map<String, String> paramsJson = RequestParamUtil.buildParamsHasSign(params);
        // The evaluation is submitted via loadOrderStatus; its reply is handled in onSubmitResult.
        presenter.loadOrderStatus(paramsJson);
    }

    public void onSubmitResult(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getContext(), result);
        // On failure nothing is shown here and the adapter is not told; on success the server
        // message is toasted for 2000 ms and the adapter is notified.
        if (response.isResponseOk()) {
            ToastUtils.show(getContext(), response.getMsg(), 2000);
            adapter.onSubmitSuccess();
        }
    }

    /**
     * 获取指定的评论
     * @param orderId 订单编号
     */
    public void requestEvaluate(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        // The app token is read from stored preferences under the "welcomeGuide" store and the
        // "token" key.
        params.put("app_token", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token"));
        Map<String, String> paramsJson = RequestParamUtil.buildParamsHasSign(params);
        presenter.loadOrderRecord(paramsJson);
    }

    private String rankText(String order_rank) {
        // Maps rank strings "1" to "5" to labels from worst to best; any other value, including an
        // empty string, gives the unrated label. Each label keeps its leading spaces. The rank
        // must not be null.
        return order_rank.equals("5") ? "  很好" :
                order_rank.equals("4") ? "  好" :
                        order_rank.equals("3") ? "  一般" :
                                order_rank.equals("2") ? "  较差" :
                                        order_rank.equals("1") ? "  差" : "  (未评价)";
    }


    private void showEvaluateDialog(OrderEvaluateBean.ResultBean evaluate) {
        // The four ranks and the comment are formatted into one multi-line message, e.g. ranks
        // "5", "3", "1" and "7" give 很好, 一般, 差 and (未评价).
        String str = String.format("整体评价: %s\n商品评价: %s\n物流评价: %s\n服务评价: %s\n" +
                        "留言:%s",
                rankText(evaluate.getOrder_rank()), rankText(evaluate.getOrder_goods_rank()),
                rankText(evaluate.getOrder_deliver_rank()), rankText(evaluate.getOrder_service_rank()),
                evaluate.getOrder_content());
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("订单评价");
        builder.setMessage(str);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void onEvaluateLoaded(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getContext(), result);
        if (response.isResponseOk()) {
            Gson gson = JSonHelper.buildGson();
            // The response text is parsed a second time into OrderEvaluateBean to reach the typed
            // result.
            OrderEvaluateBean bean = gson.fromJson(result, OrderEvaluateBean.class);
            OrderEvaluateBean.ResultBean evaluate = bean.getResult();
            showEvaluateDialog(evaluate);
        }
    }
}
