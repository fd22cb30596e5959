/*
 * Sends wallet payment requests for one order and reacts to the server's answer inside the hosting
 * Activity. Each request method reads the user id and token from the "welcomeGuide" preferences,
 * adds the amount, scene and order number given at construction, signs the map with
 * RequestParamUtil, runs the call on the io scheduler and gets the response on the main thread.
 * Every handler wraps the response in a ResponseBean and splits the same way: success moves the
 * user on, a token problem goes to CheckToken, and any other failure shows an error toast. Paths
 * that report back cast the Activity to ResultCallback, so on those paths the Activity must
 * implement it.
 */
package com.dalrerio.app.user.view;

import android.app.Activity;
import android.content.Intent;

import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderPayController {

    private Activity activity = null;
    private String payMoney = "";
    private String payScene = "";
    private String orderSn = "";
    /**
     * Assigned only just before use, by casting activity; it is never supplied from outside.
     */
    private ResultCallback callback = null;


    public OrderPayController(Activity activity, String payMoney, String payScene, String orderSn) {
        this.activity = activity;
        this.payMoney = payMoney;
        this.payScene = payScene;
        this.orderSn = orderSn;
    }

    /**
     * Pays the order from the wallet; jumpToOrderList then receives 2 on success and 1 on a
     * failure that is not a token problem.
     */
    public void payOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id"));
        map.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        map.put("pay_money", payMoney);
        map.put("pay_scene", payScene);
        map.put("order_sn", orderSn);

        Observable<String> observable = ServiceBuilder.getPaymentServices().walletPay(RequestParamUtil.buildParamsHasSign(map));
        // subscribeOn puts the request on an io thread and observeOn brings onNext back to the
        // main thread, where toasts and navigation may run; only onNext is overridden, so errors
        // are left to ObserverHandleError.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String response) {
                handlePayResponse(response);
            }
        });
    }

    private void handlePayResponse(String response) {
        JSonHelper.ResponseBean rb = new JSonHelper.ResponseBean(activity, response);
        if (rb.isResponseOk()) {
            ToastUtils.show(activity, "支付成功！", 2000);
            // This 2, and the 1 on the failure branch below, become the order_status extra when a
            // new order list is opened.
            jumpToOrderList(2);
        } else {
            if (rb.isTokenProblem()) {
                CheckToken.getInstance().CheckToken(activity);
            } else {
                jumpToOrderList(1);
                ToastUtils.show(activity, rb.getMsg() + ",支付失败！", 2000);
            }
        }
    }

    /**
     * Posts to the same walletPay endpoint as payOrder but adds to_uid and role. The order_sn sent
     * is this parameter, which hides the field of the same name, while the success broadcast later
     * uses the field.
     */
    public void transferPay(String toUid, String role, String extra, String orderSn) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id"));
        map.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        map.put("pay_money", payMoney);
        map.put("pay_scene", payScene);
        map.put("order_sn", orderSn);
        map.put("to_uid", toUid);
        map.put("role", role);

        Observable<String> observable = ServiceBuilder.getPaymentServices().walletPay(RequestParamUtil.buildParamsHasSign(map));
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String response) {
                handleTransferResponse(response);
            }
        });
    }

    private void handleTransferResponse(String response) {
        JSonHelper.ResponseBean rb = new JSonHelper.ResponseBean(activity, response);
        if (rb.isResponseOk()) {
            ToastUtils.show(activity, "支付成功！", 2000);

            // Announces the paid order with a broadcast whose action is "discount_order_qb" and
            // whose order_sn is the one given to the constructor, then closes the screen.
            Intent mIntent = new Intent("discount_order_qb");
            mIntent.putExtra("order_sn", orderSn);
            activity.sendBroadcast(mIntent);

            activity.finish();
        } else {
            if (rb.isTokenProblem()) {
                CheckToken.getInstance().CheckToken(activity);
            } else {
                ToastUtils.show(activity, rb.getMsg() + ",支付失败！", 2000);
            }
        }
    }

    //话费充值
    public void rechargePhoneCredit() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id"));
        map.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        map.put("pay_money", payMoney);
        map.put("pay_scene", payScene);
        map.put("order_sn", orderSn);

        // Same fields as payOrder but posted to rechargeWalletPay; on success handleCreditResponse
        // closes the screen instead of opening the order list.
        Observable<String> observable = ServiceBuilder.getPaymentServices().rechargeWalletPay(RequestParamUtil.buildParamsHasSign(map));
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String response) {
                handleCreditResponse(response);
            }
        });
    }

    private void handleCreditResponse(String response) {
        JSonHelper.ResponseBean rb = new JSonHelper.ResponseBean(activity, response);
        if (rb.isResponseOk()) {
            ToastUtils.show(activity, "话费充值成功！", 2000);
            activity.finish();
        } else {
            if (rb.isTokenProblem()) {
                CheckToken.getInstance().CheckToken(activity);
            } else {
                // This failure toast leaves out the server message that the other handlers
                // include.
                ToastUtils.show(activity, "话费充值失败！", 2000);
            }
        }
    }

    /**
     * Wallet payment without pay_scene whose success is reported only through
     * ResultCallback.onResult("ok") on the host Activity; no toast or navigation follows on
     * success.
     */
    public void payForCallback() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id"));
        map.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        map.put("pay_money", payMoney);
        map.put("order_sn", orderSn);

        Observable<String> observable = ServiceBuilder.getPaymentServices().subscribeWalletPay(RequestParamUtil.buildParamsHasSign(map));
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ObserverHandleError() {

            @Override
            public void onNext(String response) {
                JSonHelper.ResponseBean rb = new JSonHelper.ResponseBean(activity, response);
                if (rb.isResponseOk()) {
                    // The cast throws ClassCastException if the Activity does not implement
                    // ResultCallback; it is reached only on success.
                    callback = (ResultCallback) activity;
                    callback.onResult("ok");
                } else if (rb.isTokenProblem()) {
                    CheckToken.getInstance().CheckToken(activity);
                } else {
                    ToastUtils.show(activity, rb.getMsg() + ",支付失败！", 2000);
                }


            }


        });
    }


    /**
     * Returns to the order list. If the host is already OnLineOrderActivity, judged by its class
     * name text, it gets the order number through ResultCallback; otherwise a new
     * OnLineOrderActivity is started with the order number and status, and this one is finished.
     */
    public void jumpToOrderList(int refresh) {
        // getClass().toString() yields "class " plus the full name, so contains is used rather
        // than equals. For example, a payOrder success from any other Activity starts a new list
        // with order_status "2".
        if (activity.getClass().toString().contains("com.dalrerio.app.user.view.OnLineOrderActivity")) {
            callback = (ResultCallback) activity;
            callback.onResult(orderSn);
        } else {
            Intent mintent = new Intent(activity, OnLineOrderActivity.class);
            mintent.putExtra("order_sn", orderSn);
            // The int is sent as text, so 1 becomes "1".
            mintent.putExtra("order_status", "" + refresh);
            activity.startActivity(mintent);
            activity.finish();
        }
    }

}
