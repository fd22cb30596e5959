/*
 * A modal loading dialog that inflates custom_dialog with the dialog style, shows the given
 * message, and stays open when the user touches outside it.
 */
package com.dalrerio.app.user.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dalrerio.app.user.R;

/**
 * 加载中对话框：转圈加一行提示文字，如 "正在加载..."
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, String message) {
        super(context, R.style.dialog);
        setContentView(R.layout.custom_dialog);
        ((TextView) findViewById(R.id.tvMessage)).setText(message);
        // Only outside touches are blocked; the back key can still cancel it, because
        // setCancelable is left at its default.
        setCanceledOnTouchOutside(false);
    }
}
