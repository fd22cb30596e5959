/*
 * Inflates the suggestion layout into a full-screen, centred PopupWindow and exposes the popup,
 * the input field and the submit button through static fields, replaced on every show. Only the
 * close icon gets a listener here, and it dismisses the popup.
 */
package com.dalrerio.app.user.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalrerio.app.user.R;

/**
 * 意见/需求留言弹窗：输入框和提交按钮。
 * The caller sets the submit listener after show() and reads inputText; it also dismisses the
 * popup once the message is sent.
 */
public class SuggestionPopup {
    /**
     * Holds the popup from the latest show(). The close listener reads this field when clicked,
     * not the popup it was attached with.
     */
    public static PopupWindow popupWindow;
    public static View contentView;
    public static EditText inputText;
    public static Button submitButton;

    public static void show(Activity activity) {
        contentView = LayoutInflater.from(activity).inflate(R.layout.suggestion_popup, null);
        inputText = (EditText) contentView.findViewById(R.id.et_content);
        submitButton = (Button) contentView.findViewById(R.id.btn_submit);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 输入框随软键盘上移
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A PopupWindow has to be focusable for its EditText to take keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        // The decor view only supplies the window; Gravity.CENTER with zero offsets places the
        // popup mid-window.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
