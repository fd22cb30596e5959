/*
 * Checks for MIUI by reading one system property through reflection, since
 * android.os.SystemProperties is not public API.
 */
package com.dalrerio.app.user.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 手机系统(ROM)判断
 */
public class Rom {

    /**
     * 是否小米MIUI：MIUI有系统属性ro.miui.ui.version.name
     */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    private static String getProp(String name) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            // Any lookup failure yields null, which isMiui counts as empty, so the answer becomes
            // false.
            return null;
        }
    }
}
