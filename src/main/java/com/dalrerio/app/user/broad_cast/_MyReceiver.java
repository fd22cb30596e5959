/*
 * Handles payment broadcasts by action string: each of the four recognised actions sets orderMode,
 * then passes the intent's order_sn extra and the context to handleOrderResult, so that method can
 * read orderMode to tell the two order kinds apart.
 */
package com.dalrerio.app.user.broad_cast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class _MyReceiver extends BroadcastReceiver {
    /**
     * orderMode persists between broadcasts; an unrecognised action leaves it at the last value
     * set.
     */
    String orderMode = "";//订单模式，"1"为线上购物
    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() is called before equals, so a broadcast with no action throws
        // NullPointerException here.
        if (intent.getAction().equals("discount_order_wx")) {//微信支付
            orderMode = "";
            String order_sn = intent.getStringExtra("order_sn");
            handleOrderResult(order_sn, context);
        } else if (intent.getAction().equals("discount_order_qb")) {//钱包支付
            orderMode = "";
            String order_sn = intent.getStringExtra("order_sn");
            handleOrderResult(order_sn, context);
            Log.i("okc","=====order_sn H5AuthDataAnalysisError");
        } else if (intent.getAction().equals("discount_order_zfb")) {//支付宝支付
            orderMode = "";
            String order_sn = intent.getStringExtra("order_sn");
            handleOrderResult(order_sn, context);
            Log.i("okc","=====order_sn H5AuthDataAnalysisError");
        } else if (intent.getAction().equals("online_order_wx")) {//微信支付
            orderMode = "1";
            String order_sn = intent.getStringExtra("order_sn");
            handleOrderResult(order_sn, context);

        }
    }

    public void handleOrderResult(String order_sn,Context context) {

    }
}
