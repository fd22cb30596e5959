/*
 * Shows a full-screen popup anchored at the bottom, with a warning message and cancel and confirm
 * text actions. The confirm label also selects what confirm does. Cancel always dismisses. Confirm
 * compares the label against fixed strings: for the payment-password label it starts
 * PassWordSafeActivity and dismisses, and any other label leaves the popup open.
 */
package com.dalrerio.app.user.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.view.PassWordSafeActivity;

public class WarningDialog {
    public static PopupWindow popupWindow;
    public static View contentView;
    public static TextView cancelText, confirmText, warningText;


    @SuppressWarnings("deprecation")
    public static void showWarning(final Context context, String warningMsg, final String confirmName) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_warning, null);
        warningText = (TextView) contentView.findViewById(R.id.tv_warning);
        warningText.setText(warningMsg);

        cancelText = (TextView) contentView.findViewById(R.id.tv_cancel);
        confirmText = (TextView) contentView.findViewById(R.id.tv_confirm);
        // The label shown here is also the key the confirm listener matches, so confirm acts only
        // when the caller passes one of the recognised strings exactly.
        confirmText.setText(confirmName);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the window held in the static field at click time, which is the newest
                // one if showWarning ran again.
                popupWindow.dismiss();
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equals is called on the literal, so a null confirmName simply fails the match
                // instead of throwing.
                if ("开启支付密码".equals(confirmName)) {
                    Intent intent = new Intent(context, PassWordSafeActivity.class);
                    context.startActivity(intent);
                    popupWindow.dismiss();
                }
                if ("联系客服".equals(confirmName)) {
                }
            }
        });
    }
}
