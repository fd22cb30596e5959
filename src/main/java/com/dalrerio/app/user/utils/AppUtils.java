/*
 * Reads this package's version code and name from the package manager, falling back to 0 or ""
 * when the lookup throws NameNotFoundException.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class AppUtils {

    private AppUtils() {
    }

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 ask for no extra data; only the version fields are read.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * 版本号，取不到时为0
     */
    public static int getVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 版本名，取不到时为""
     */
    public static String getVersionName(Context context) {
        try {
            // Can still return null when no version name is declared, since only the exception
            // path yields "".
            return getPackageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
