/*
 * Shows a full-screen popup anchored at the bottom, holding a newly created web view that loads
 * the given URL. The dismiss listener detaches and destroys that web view. It clears the static
 * fields only if they still point at this call's popup, so closing an older popup leaves a newer
 * show() call's state in place. dismiss() closes whichever popup the fields hold at that moment.
 */
package com.dalrerio.app.user.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.webView.ShopCartWebView;

/**
 * 购物车弹窗
 */
public class ShopCartDialog {
    public static Button cancelButton;
    public static PopupWindow popupWindow;
    public static View contentView;
    public static ShopCartWebView webView;

    @SuppressWarnings("deprecation")
    public static void show(final Context context, String url) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_add_shop_cart, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The web view is built in code for each call rather than inflated, so the dismiss
        // listener can remove it from the layout and destroy it.
        webView = new ShopCartWebView(context);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel2);
        final LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.weblayout);
        layout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
        // These locals pin this call's window and web view, because a later show() may overwrite
        // the static fields before this popup is dismissed.
        final PopupWindow window = popupWindow;
        final ShopCartWebView view = webView;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layout.removeView(view);
                view.destroy();
                // Identity check: if another show() has run since, its fields point at a different
                // window and are left untouched.
                if (popupWindow == window) {
                    cancelButton = null;
                    popupWindow = null;
                    contentView = null;
                    webView = null;
                }
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        popupWindow.setAnimationStyle(R.style.AnimationCenter);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Closes the popup from the last show() call. It does nothing if no popup is currently held.
     */
    public static void dismiss() {
        // Null both before any show() and after the dismiss listener has cleared the fields.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
