/*
 * Inflates an address popup layout and shows it full-screen and centered over a translucent dark
 * backdrop, with a close icon that dismisses it. The window and its views live in static fields,
 * so each show() call replaces the ones stored by the call before. The list and text views are
 * looked up here but get no adapter or listener in this method.
 */
package com.dalrerio.app.user.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrerio.app.user.R;

public class AddressDialog {
    /**
     * Holds only the window from the most recent show() call, because the field is static.
     */
    public static PopupWindow popupWindow;
    public static View contentView;
    public static ImageView closeImage;
    public static ListView addressListView;
    public static Button firstButton;
    public static Button secondButton;
    public static RelativeLayout buttonLayout;
    public static TextView selectSureText;


    @SuppressWarnings("deprecation")
    public static void show(final Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.add_address_window, null);
        closeImage = (ImageView) contentView.findViewById(R.id.img_delete_window);
        addressListView = (ListView) contentView.findViewById(R.id.lv_address_item);
        selectSureText = (TextView) contentView.findViewById(R.id.tv_select_sure);

        // MATCH_PARENT in both directions makes the window cover the whole screen, so the
        // 0x55000000 background dims everything behind the content.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // Together with the background drawable set next, this lets a touch outside the content
        // dismiss the window.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        popupWindow.setAnimationStyle(R.style.AnimationCenter);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static field when the click happens, so if show() ran again in the
                // meantime this dismisses the newer window.
                popupWindow.dismiss();
            }
        });

    }
}
