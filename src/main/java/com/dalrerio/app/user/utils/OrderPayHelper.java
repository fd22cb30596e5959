/*
 * Sends a pay-on-arrival request for an order through the app's order service and handles the
 * reply on the main thread. The stored token and the order number go into a map that
 * RequestParamUtil signs before sending. JSonHelper.ResponseBean parses the reply, its message is
 * toasted on every reply, and callBack runs only when the response is OK.
 */
package com.dalrerio.app.user.utils;

import android.app.Activity;

import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 订单支付的辅助方法
 */
public class OrderPayHelper {

    /**
     * 货到付款：提交后显示服务器的消息，成功时执行callBack
     */
    public static void pay_by_revive_good(final Activity activity, String orderSn, final CallBackFunction callBack) {
        Map<String, String> params = new HashMap<>();
        // The token is added before buildParamsHasSign, so the signed map includes it.
        params.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        params.put("order_sn", orderSn);
        // subscribeOn(io) runs the request off the main thread, while observeOn(mainThread)
        // delivers onNext where the toast and the callback can touch the UI; errors go to
        // ObserverHandleError.
        ServiceBuilder.getOrderServices()
                .payOnArrival(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String value) {
                        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(activity, value);
                        ToastUtils.show(activity, responseBean.getMsg(), 2000);
                        if (responseBean.isResponseOk()) {
                            callBack.todo();
                        }
                    }
                });
    }
}
