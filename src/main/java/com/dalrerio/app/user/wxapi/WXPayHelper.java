/*
 * Holds one process-wide WeChat API handle, registered with APP_ID and created from the first
 * caller's application context. It also holds a weak reference to the page that started the latest
 * payment.
 */
package com.dalrerio.app.user.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

/**
 * 微信支付入口：应用注册到微信，并记住发起支付的页面，支付结果回来时交给它
 */
public class WXPayHelper {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static WXPayHelper instance;

    private final IWXAPI wxApi;
    /**
     * Weak, so a finished page is not kept alive while WeChat is open.
     */
    private WeakReference<Activity> payActivity = new WeakReference<Activity>(null);

    private WXPayHelper(Activity activity) {
        wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), APP_ID);
        wxApi.registerApp(APP_ID);
    }

    /**
     * synchronized so two threads cannot create two instances; once the instance exists, the
     * activity argument is ignored.
     */
    public static synchronized WXPayHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new WXPayHelper(activity);
        }
        return instance;
    }

    /**
     * 记住当前发起支付的页面
     */
    public void bind(Activity activity) {
        // Each call replaces the page remembered before.
        payActivity = new WeakReference<Activity>(activity);
    }
}
