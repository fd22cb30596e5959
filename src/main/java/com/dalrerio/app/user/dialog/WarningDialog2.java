/*
 * A Dialog, themed with the dialog style, that shows the message passed at construction in
 * popupwindow_warning. Both of its buttons share one listener that only dismisses.
 */
package com.dalrerio.app.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrerio.app.user.R;

/**
 * 提示对话框：显示一条消息，确定和取消都只关闭对话框
 */
public class WarningDialog2 extends Dialog {

    private String message;

    public WarningDialog2(Context context, String message) {
        super(context, R.style.dialog);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindow_warning);
        ((TextView) findViewById(R.id.tv_warning)).setText(message);
        // Because one listener serves both buttons, nothing tells them apart.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        findViewById(R.id.tv_cancel).setOnClickListener(close);
        findViewById(R.id.tv_confirm).setOnClickListener(close);
    }
}
