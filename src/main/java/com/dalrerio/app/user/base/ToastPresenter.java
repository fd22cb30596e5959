/*
 * Base for presenters that show short toasts through a context supplied by the subclass.
 */
package com.dalrerio.app.user.base;

import android.content.Context;
import android.widget.Toast;

/**
 * 控制者基类：用界面的Context显示提示
 */
public abstract class ToastPresenter {

    public abstract Context getContext();

    public void showMessage(String msg) {
        Context context = getContext();
        // If getContext returns null, the message is silently dropped.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 网络请求失败
     */
    public void showNetworkError(Throwable e) {
        // The throwable is not inspected; every failure shows the same fixed text.
        showMessage("网络异常，请检查网络连接");
    }
}
