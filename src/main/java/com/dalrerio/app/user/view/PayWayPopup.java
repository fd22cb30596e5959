/*
 * Builds and shows a full-screen, bottom-anchored popup for choosing a payment or pickup option,
 * and keeps the popup, its root view and its buttons in static fields. Each call to show inflates
 * a fresh layout and overwrites all of those fields, so they refer to the most recent popup and
 * are null before the first call. Only btn_cancel2 gets a handler here, which dismisses the popup;
 * the other buttons are left public for outside code to wire after show returns.
 */
package com.dalrerio.app.user.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dalrerio.app.user.R;

public class PayWayPopup {
    public static PopupWindow popupWindow;
    public static View contentView;
    public static Button btnTakeZfb;
    public static Button btnCancel2;
    public static Button btnPickWx;
    public static Button btnCancel;
    public static Button btnPayCloudsFlashGood;
    public static Button btnPayReciveGood;
    public static Button btnPersional;

    public static void show(final Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_translate_pay_way, null);
        btnCancel2 = (Button) contentView.findViewById(R.id.btn_cancel2);
        btnPayCloudsFlashGood = (Button) contentView.findViewById(R.id.btn_pay_clouds_flash_good);
        btnPayReciveGood = (Button) contentView.findViewById(R.id.btn_pay_recive_good);
        btnTakeZfb = (Button) contentView.findViewById(R.id.btn_take_zfb);
        btnPickWx = (Button) contentView.findViewById(R.id.btn_pick_wx);
        btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btnPersional = (Button) contentView.findViewById(R.id.btn_persional);

        // -1 is MATCH_PARENT for both width and height, so the popup covers the whole window.
        popupWindow = new PopupWindow(contentView, -1, -1);
        //这句话的意思也很简单，如果不调用，输入框时，会挡住输入框，调用后，则输入框会跟着软键盘一起上去
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);  // 使其获得焦点
        popupWindow.setOutsideTouchable(true); // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));// 设置半透明背景
        popupWindow.setAnimationStyle(R.style.AnimationCenter);
        // Shown at the bottom of the window with no offset, using the AnimationCenter style set
        // above.
        popupWindow.showAtLocation(contentView,// 要显示的视图
                Gravity.BOTTOM, // 指定弹窗位置
                0, //x坐标偏移
                0); //y坐标偏移
        btnCancel2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing does not clear the static fields; they keep pointing at this popup
                // until the next show.
                popupWindow.dismiss(); // 隐藏窗口

            }
        });
    }

}
