/*
 * Shows a full-screen popup that renders a given HTML string in a web view, with a title and a
 * bean/integral panel chosen from a notice flag and a type code. When the type is 2 and the static
 * login flag is set, it requests personal-center data with a signed uid and token read from stored
 * preferences, and fills in the two counts on the main thread. In every other type-2 case the
 * counts are masked with asterisks. The login flag must be set through setLoggedIn before show()
 * for the request to happen. All views are static, so the async result writes into the text views
 * created by the latest show() call.
 */
package com.dalrerio.app.user.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.bean.PersonalCenterBean;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;
import com.dalrerio.app.user.webView.NonClickableWebview;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动规则 / 告示弹窗
 */
public class BeanRuleDialog {
    public static PopupWindow popupWindow;
    public static View contentView;
    public static TextView updateTextView;
    public static TextView integralText, beanText, titleText;
    public static LinearLayout cornBeanLayout;
    public static NonClickableWebview contentWebView;
    @SuppressWarnings("unused")
    public static boolean notice;
    public static int type;
    /**
     * Global flag read by show(): when false, no request is made and both counts show asterisks.
     */
    public static boolean loggedIn = false;

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean loggedIn) {
        BeanRuleDialog.loggedIn = loggedIn;
    }

    @SuppressWarnings("deprecation")
    public static void show(final Context context, String content, boolean noticeDialog, int type) {
        contentView = LayoutInflater.from(context).inflate(R.layout.activity_pw_layout, null);
        updateTextView = (TextView) contentView.findViewById(R.id.tv_update_immediately);
        integralText = (TextView) contentView.findViewById(R.id.tv_integral);
        beanText = (TextView) contentView.findViewById(R.id.tv_bean);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        cornBeanLayout = (LinearLayout) contentView.findViewById(R.id.ll_corn_bean);

        BeanRuleDialog.notice = noticeDialog;
        BeanRuleDialog.type = type;
        // The notice flag is checked first, so a notice with type 2 still hides the panel and
        // skips the request.
        if (noticeDialog) {
            cornBeanLayout.setVisibility(View.GONE);
            titleText.setText("告 示");
        } else if (type == 2) {
            titleText.setText("活动规则");
            cornBeanLayout.setVisibility(View.VISIBLE);
            if (loggedIn) {
                loadIntegral(context);
            } else {
                beanText.setText("***");
                integralText.setText("***");
            }
        } else if (type == 6) {
            cornBeanLayout.setVisibility(View.GONE);
            titleText.setText("推广规则");
        } else {
            cornBeanLayout.setVisibility(View.GONE);
            titleText.setText("活动告示");
        }

        contentWebView = (NonClickableWebview) contentView.findViewById(R.id.web_describe_content);
        contentWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // A fixed base URL is given so that relative links and resources in the HTML resolve
        // against that host.
        contentWebView.loadDataWithBaseURL("http://www.shop.example/", content, "text/html", "UTF-8", null);
        contentWebView.getSettings().setDefaultFontSize(14);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        popupWindow.setAnimationStyle(R.style.AnimationCenter);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Reads uid and token stored under the welcomeGuide key and signs them through
     * RequestParamUtil. The request runs on the io scheduler, and results are observed on the main
     * thread so the text views can be set directly.
     */
    private static void loadIntegral(final Context context) {
        Map<String, String> pramsMap = new HashMap<>();
        String uId = SPUtils_Guide.getKey(context, "welcomeGuide", "user_id");
        String token = SPUtils_Guide.getKey(context, "welcomeGuide", "token");
        pramsMap.put("uid", uId);
        pramsMap.put("app_token", token);
        ServiceBuilder.getMainServices().personalCenter(RequestParamUtil.buildParamsHasSign(pramsMap))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String value) {
                        updateIntegralInfo(context, value);
                    }
                });
    }

    /**
     * Each missing field falls back to "0.00" on its own. For example, an integral of "12.50" with
     * a null bean_num shows 12.50 and 0.00; a response that is not ok masks both with "***".
     */
    private static void updateIntegralInfo(Context context, String value) {
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(context, value);
        if (responseBean.isResponseOk()) {
            PersonalCenterBean infoApplyBean = JSonHelper.buildGson().fromJson(responseBean.getResult(), PersonalCenterBean.class);
            if (infoApplyBean.getIntegral() != null) {
                integralText.setText(infoApplyBean.getIntegral());
            } else {
                integralText.setText("0.00");
            }
            if (infoApplyBean.getBean_num() != null) {
                beanText.setText(infoApplyBean.getBean_num());
            } else {
                beanText.setText("0.00");
            }
        } else {
            beanText.setText("***");
            integralText.setText("***");
        }
    }
}
