/*
 * The Builder collects a title, a message and up to two button texts with listeners. create() then
 * inflates ui_alert_view into a new dialog themed UIAlertViewStyle, fills the views and sizes the
 * window. Nothing is read from the Builder after create(), so later Builder changes never reach a
 * dialog already made. Each button reports DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE to
 * its listener, as AlertDialog buttons do.
 */
package com.dalrerio.app.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalrerio.app.user.R;

/**
 * 自定义样式的确认对话框，用法同 AlertDialog.Builder：右边为确定，左边为取消
 */
public class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context) {
        super(context, R.style.UIAlertViewStyle);
    }

    public static class Builder {
        private Context context;
        /**
         * Starts empty, so a dialog built without setTitle shows no title row.
         */
        private String title = "";
        /**
         * May stay null; the message view then shows nothing.
         */
        private String message;
        /**
         * A null text keeps its button hidden; see bindButton.
         */
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomAlertDialog create() {
            final CustomAlertDialog dialog = new CustomAlertDialog(context);
            View content = LayoutInflater.from(context).inflate(R.layout.ui_alert_view, null);
            // The views below are looked up on content, the inflated root, not through the dialog.
            dialog.setContentView(content);

            TextView titleView = (TextView) content.findViewById(R.id.tvTitle);
            TextView messageView = (TextView) content.findViewById(R.id.tvMessage);
            TextView negativeView = (TextView) content.findViewById(R.id.tvBtnLeft);
            TextView positiveView = (TextView) content.findViewById(R.id.tvBtnRight);

            if (title == null || title.equals("")) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            messageView.setText(message);
            // Each call gets the constant it will report, so one helper serves both buttons.
            bindButton(dialog, positiveView, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, negativeView, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);

            // 宽度为屏幕的80%
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // e.g. a 720 px wide screen gives a 576 px wide dialog.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            dialog.getWindow().setAttributes(lp);
            // Returned unshown; the caller still has to call show().
            return dialog;
        }

        /**
         * A button that was never set is hidden. One without a listener just closes the dialog.
         */
        private void bindButton(final CustomAlertDialog dialog, TextView button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // Only null hides the button; an empty string still shows a blank one.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // With a listener, closing is left to it: the dialog stays open unless the
                        // listener dismisses it.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
