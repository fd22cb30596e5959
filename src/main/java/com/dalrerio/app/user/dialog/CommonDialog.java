/*
 * A Dialog with a title, a message and one or two buttons, filled from fields when its content is
 * created. The constructors and chained setters fill the fields, and onCreate binds them to
 * ui_alert_view. Clicks pass through onClick to the OnDialogClickListener, with true for the right
 * button and false for the left.
 */
package com.dalrerio.app.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalrerio.app.user.R;

/**
 * 通用提示对话框：标题、内容、确定按钮，可选的取消按钮。
 * 确定交给监听者处理（由它关闭对话框）；取消先告知监听者，再由对话框自己关闭。
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private String content;
    /**
     * An empty or null title hides the title view altogether.
     */
    private String title = "";
    /**
     * Defaults for the short constructor. The long constructor overwrites all three, so passing
     * null there leaves that button blank.
     */
    private String submitText = "确定";
    private String cancelText = "取消";
    private boolean showCancel = false;
    private OnDialogClickListener listener;

    public CommonDialog(Context context, int themeResId, String content, OnDialogClickListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    public CommonDialog(Context context, int themeResId, String content, boolean showCancel,
                        String cancelText, String submitText, OnDialogClickListener listener) {
        // Chains to the short constructor first, so content and listener are set the same way in
        // both.
        this(context, themeResId, content, listener);
        this.showCancel = showCancel;
        this.cancelText = cancelText;
        this.submitText = submitText;
    }

    /**
     * The setters return this for chaining, e.g. new
     * CommonDialog(...).setTitle(t).setShowCancel(true).show().
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public CommonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CommonDialog setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The texts are read on the first show, so the setters must run before show().
        setContentView(R.layout.ui_alert_view);
        TextView titleView = (TextView) findViewById(R.id.tvTitle);
        TextView contentView = (TextView) findViewById(R.id.tvMessage);
        TextView cancelView = (TextView) findViewById(R.id.tvBtnLeft);
        TextView submitView = (TextView) findViewById(R.id.tvBtnRight);

        if (title == null || title.equals("")) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        contentView.setText(content);
        submitView.setText(submitText);
        submitView.setOnClickListener(this);
        cancelView.setText(cancelText);
        cancelView.setOnClickListener(this);
        // The cancel view gets its text and listener even when hidden.
        cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);

        // 宽度为屏幕的80%
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // e.g. on a 1080 px wide screen the dialog is 864 px wide; the cast drops any fraction.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.tvBtnRight:
                // With a null listener the confirm button does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
            case R.id.tvBtnLeft:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                // Runs after the listener, so the listener still sees the dialog showing.
                dismiss();
                break;
        }
    }

    public interface OnDialogClickListener {
        /**
         * dialog is this CommonDialog, which lets the listener dismiss it on confirm.
         */
        void onClick(Dialog dialog, boolean confirm);
    }
}
