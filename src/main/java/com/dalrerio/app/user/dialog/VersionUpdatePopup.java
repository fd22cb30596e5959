package com.dalrerio.app.user.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrerio.app.user.R;

/**
 * 版本更新提示：更新说明、立即更新、稍后更新，以及“不再提示”勾选（默认隐藏，非强制更新时由调用方显示）。
 * The caller sets the buttons' listeners after show(). Only those buttons close the popup: an
 * outside touch or the back key does not, so a forced update cannot be skipped.
 */
public class VersionUpdatePopup {
    public static PopupWindow popupWindow;
    public static View contentView;
    public static TextView messageText;
    public static TextView updateNowText;
    public static TextView updateLaterText;
    public static View noWarningLayout;
    public static ImageView noWarningImage;

    public static void show(Activity activity, String message) {
        contentView = LayoutInflater.from(activity).inflate(R.layout.version_update_popup, null);
        messageText = (TextView) contentView.findViewById(R.id.tv_version_intruduction);
        updateNowText = (TextView) contentView.findViewById(R.id.tv_update_immediately);
        updateLaterText = (TextView) contentView.findViewById(R.id.tv_update_later);
        noWarningLayout = contentView.findViewById(R.id.ll_no_warning);
        noWarningImage = (ImageView) contentView.findViewById(R.id.img_no_warning);

        messageText.setText(message);
        noWarningLayout.setVisibility(View.GONE);
        noWarningImage.setImageResource(R.mipmap.logistic_unselect);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable, so the back key goes to the activity and not to the popup.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
