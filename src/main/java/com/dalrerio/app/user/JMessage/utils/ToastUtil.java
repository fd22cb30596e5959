/*
 * Shows the given text as a short Android Toast over the given context.
 */
package com.dalrerio.app.user.JMessage.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the chat module.
 */
public class ToastUtil {

    public static void shortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
