/*
 * Shows a full-screen popup that hosts a ShopCartWebView loading the given url, and keeps the
 * latest popup and its views in static fields. AddShopCartDialog builds and shows a new popup on
 * each call. close_window dismisses whichever popup those fields hold, and the dismiss listener
 * tears down the web view and clears the fields.
 */
package com.dalrerio.app.user.utils;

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
 * 设置对话窗口
 *
 */
public class AddShopCartDialog {

  public static PopupWindow pWindow;
  public static View pw;
  public static Button btn_cancel2;
  public static ShopCartWebView _wb;
  public static void AddShopCartDialog(Context context, String url) {
    pw = LayoutInflater.from(context).inflate(R.layout.dialog_add_shop_cart, null);
    pWindow = new PopupWindow(pw, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);

    _wb=new ShopCartWebView(context);
    btn_cancel2 = (Button) pw.findViewById(R.id.btn_cancel2);
    final LinearLayout _webLayout=(LinearLayout) pw.findViewById(R.id.weblayout);
    _webLayout.addView(_wb,new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    _wb.loadUrl(url);

    // 设置可触
    pWindow.setFocusable(true);
    pWindow.setOutsideTouchable(true);

    // 实例化一个ColorDrawable颜色为半透明
    ColorDrawable dw = new ColorDrawable(1426063360);
    // 设置弹出窗体的背景
    pWindow.setBackgroundDrawable(dw);
    pWindow.setAnimationStyle(R.style.AnimationCenter);// 设置动画

    // Captures this call's window and web view, so that its dismiss listener still acts on them
    // after a later call overwrites the static fields.
    final PopupWindow shownWindow = pWindow;
    final ShopCartWebView shownWeb = _wb;
    pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            _webLayout.removeView(shownWeb);
            shownWeb.destroy();
            // The fields are cleared only if no newer popup has replaced this one; otherwise they
            // keep pointing at the newer one.
            if (pWindow == shownWindow) {
                pWindow = null;
                pw = null;
                btn_cancel2 = null;
                _wb = null;
            }
        }
    });

    pWindow.showAtLocation(pw, Gravity.BOTTOM, 0, 0);//  设置layout在PopupWindow中显示的位置

    btn_cancel2.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    });



  }

  /**
   * Dismisses the most recent popup, if one is open.
   */
  public static void close_window(){
    // Dismissing fires the dismiss listener, which nulls pWindow, so a second call does nothing.
    if (pWindow != null) {
      pWindow.dismiss();
    }


  }


}
