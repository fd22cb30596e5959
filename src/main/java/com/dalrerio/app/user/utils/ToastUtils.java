/*
 * Shows toasts; Toast offers only a short and a long length, so a requested duration in
 * milliseconds is mapped onto one of them.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtils {

    /**
     * duration为毫秒：不超过2000显示短提示，更长的显示长提示
     */
    public static void show(Context context, String msg, int duration) {
        // 2000 gives LENGTH_SHORT, 2001 gives LENGTH_LONG.
        Toast.makeText(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
