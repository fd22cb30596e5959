/*
 * Builds an ad popup from the dialog_popup_ad layout and shows it at the bottom of the given
 * context's window. Every view and the PopupWindow live in static fields, so each call to
 * showPopup replaces the earlier references. Later calls such as showAdFrame act on whichever
 * popup was built most recently. Constructing an AdDialog runs showPopup at once, before the
 * Dialog itself is shown.
 */
package com.dalrerio.app.user.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.AdBean;
import com.dalrerio.app.user.utils.imagecycleview.MImageCycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdDialog extends Dialog {
    static AdDialog instance;
    public static View contentView;
    static List<AdBean.ResultBean> adList = new ArrayList<>();
    static ArrayList<String> adImageUrls = new ArrayList<String>();
    public static PopupWindow popupWindow;
    public static Button confirmButton;
    public static Button closeButton, skipButton;
    public static Button cancelButton;//取消
    public static Button actionButton, extraButton;
    static MImageCycleView imageCycleView;
   static FrameLayout adFrame;

    public AdDialog(@NonNull Context context) {
        super(context);
        showPopup(context);
    }

    public static void showPopup(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_popup_ad, null);
        imageCycleView = (MImageCycleView) contentView.findViewById(R.id.ad_view);
        adFrame = (FrameLayout) contentView.findViewById(R.id.ad_frame);
        // Tapping the image carousel dismisses the popup. The listener reads the static
        // popupWindow when the tap happens, and that field is assigned a few lines below.
        imageCycleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel2);
        // MATCH_PARENT in both directions makes the popup cover the whole window, so the
        // translucent background set below acts as a dim overlay.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable together with outside-touchable lets the popup receive key events and dismiss
        // itself on touches outside its bounds.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 0x55000000 is black in ARGB with alpha 0x55, which is 85 of 255, or about one-third
        // opacity.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        popupWindow.setAnimationStyle(R.style.AnimationCenter);
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge; because the popup is
        // full-size, it fills the window.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        initParams(context);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back dismisses the dialog if it is showing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (this.isShowing()) {
                    this.dismiss();
                }
                break;
        }

        // Back is always reported as consumed; any other key falls through to Dialog's default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    private static void initParams(Context context) {
        // Collects the ad query parameters: pid and target are "1", and sid, cid and city are
        // empty strings.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("pid", "1");
        postParams.put("sid", "");
        postParams.put("cid", "");
        postParams.put("city", "");
        postParams.put("target", "1");
    }

    /**
     * Needs showPopup to have run first, because adFrame is the static frame looked up there and
     * is null until then.
     */
    public void showAdFrame() {
        adFrame.setVisibility(View.VISIBLE);
    }

}
