/*
 * Inflates the bind layout into a full-screen PopupWindow at the bottom of the activity's window
 * and publishes the popup and its three buttons through static fields. Each show replaces every
 * field, so references from an earlier show are overwritten.
 */
package com.dalrerio.app.user.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dalrerio.app.user.R;

/**
 * 提现账户绑定弹窗：两个操作按钮和取消。
 * The caller sets the buttons' texts, visibility and listeners through the static fields right
 * after show(); they always point at the latest popup.
 */
public class BindPopup {
    /**
     * Null until the first show().
     */
    public static PopupWindow popupWindow;
    public static View contentView;
    public static Button alipayBindButton;
    public static Button bankCardButton;
    /**
     * Gets no listener here; the caller attaches it, as it does for the other two buttons.
     */
    public static Button cancelButton;

    public static void show(Activity activity) {
        contentView = LayoutInflater.from(activity).inflate(R.layout.bind_popup, null);
        alipayBindButton = (Button) contentView.findViewById(R.id.btn_bind_alipay);
        bankCardButton = (Button) contentView.findViewById(R.id.btn_bind_bank);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        // The decor view only supplies the window to attach to; Gravity.BOTTOM with zero offsets
        // places the popup against the bottom edge.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
