/*
 * Switches a password field between plain and masked text and keeps an eye icon's selected state
 * in step with it.
 */
package com.dalrerio.app.user.utils;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 密码输入框的显示和隐藏
 */
public class DatgetUtils {

    /**
     * hidden为切换前的状态：隐藏时改为明文显示，显示时改为密文；图标用selected状态表示明文
     */
    public static void showOrHide(boolean hidden, EditText passwordEdit, ImageView eyeImage) {
        // The method keeps no state, so the caller must flip its own flag after each call; passing
        // true shows plain text and selects the icon.
        if (hidden) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeImage.setSelected(true);
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eyeImage.setSelected(false);
        }
    }
}
