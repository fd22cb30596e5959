/*
 * Shows a non-cancellable waiting dialog and starts an AliPayHelper payment with no receiver uid
 * or role. The inner PayCallback always dismisses the dialog first, then passes the result to the
 * caller's callback or toasts its message.
 */
package com.dalrerio.app.user.view;

import android.app.Activity;
import android.widget.Toast;

import com.dalrerio.app.user.utils.CustomDialog;

/**
 * 订单支付宝支付：显示“正在打开支付宝”等待框，由 AliPayHelper 完成支付，结果回来后关闭等待框。
 * type is the pay scene ("1" for an order). callback may be null: the result is then only toasted.
 */
public class OrderShareDialog extends CustomDialog {

    public OrderShareDialog(Activity activity, String money, String orderSn, String title, String description,
                            String type, final PayCallback callback) {
        super(activity, "正在打开支付宝，请稍后...");
        // The dialog stays until a result arrives. When signing fails, that result comes during
        // the AliPayHelper constructor, so the dialog is already dismissed when it returns.
        setCancelable(false);
        show();
        new AliPayHelper(activity, money, orderSn, title, description, type, null, null,
                new PayCallback(null, null) {
                    @Override
                    public void onPayResult(int status, String errorInfo, String outTradeNo) {
                        dismiss();
                        if (callback != null) {
                            callback.onPayResult(status, errorInfo, outTradeNo);
                        } else {
                            Toast.makeText(getContext(), errorInfo, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
