/*
 * Returns device facts straight from android.os.Build: the release string and the model name set
 * by the maker.
 */
package com.dalrerio.app.user.utils;

import android.os.Build;

/**
 * 手机系统信息
 */
public class SystemUtil {

    /**
     * 系统版本号，如 "9"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
