package com.dalrerio.app.user.view;

import com.dalrerio.app.user.webView.MyWebView;

/**
 * 支付结果回调。H5 发起的支付带着它的回调 id，结果经 webView 交回页面。
 * status: 1 paid, 0 cancelled by the user, -1 failed.
 */
public abstract class PayCallback {

    protected MyWebView webView;
    private String callBackId;

    public PayCallback(MyWebView webView, String callBackId) {
        this.webView = webView;
        this.callBackId = callBackId;
    }

    public String getCallBackId() {
        return callBackId;
    }

    public abstract void onPayResult(int status, String errorInfo, String outTradeNo);
}
