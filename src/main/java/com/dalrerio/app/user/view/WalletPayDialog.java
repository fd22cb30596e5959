/*
 * Shows a full-screen payment confirmation popup and exposes its views through static fields. A
 * caller runs show and then fills the text views and attaches a commit handler. Only the most
 * recent popup is tracked, and the fields are cleared when that popup is dismissed.
 */
package com.dalrerio.app.user.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrerio.app.user.R;

public class WalletPayDialog {
    /**
     * Each of these statics is set only between show and the dismissal of that same popup, and is
     * null before and after.
     */
    public static TextView orderDetailView = null;
    public static TextView orderMoneyView = null;
    public static TextView orderAccountView = null;
    public static TextView cancelButton = null;
    public static TextView commitButton = null;
    public static PopupWindow popupWindow = null;
    public static View dialogView = null;

    public static void show(Context context) {
        dialogView = LayoutInflater.from(context).inflate(R.layout.walletpay_dialog, null);
        cancelButton = (TextView) dialogView.findViewById(R.id.btn_paycancle);
        orderDetailView = (TextView) dialogView.findViewById(R.id.order_detail);
        orderMoneyView = (TextView) dialogView.findViewById(R.id.order_money);
        orderAccountView = (TextView) dialogView.findViewById(R.id.order_acount);
        commitButton = (TextView) dialogView.findViewById(R.id.btn_commit);

        popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //颜色半透明
        ColorDrawable dw = new ColorDrawable(0x55000000);
        // Black at alpha 0x55 dims the screen behind the full-screen popup.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.AnimationCenter);

        // Captured so that the dismiss listener and the cancel button act on this window even if a
        // later show replaces the static popupWindow.
        final PopupWindow shownWindow = popupWindow;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // If show ran again before this window closed, the statics already belong to the
                // newer popup and must not be cleared.
                if (popupWindow == shownWindow) {
                    orderDetailView = null;
                    orderMoneyView = null;
                    orderAccountView = null;
                    cancelButton = null;
                    commitButton = null;
                    popupWindow = null;
                    dialogView = null;
                }
            }
        });

        popupWindow.showAtLocation(dialogView, Gravity.CENTER, 0, 0);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing fires the listener above, which then clears the statics.
                shownWindow.dismiss();
            }
        });
    }
}
