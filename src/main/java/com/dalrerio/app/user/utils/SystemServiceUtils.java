/*
 * Opens the phone's dialer with the number filled in through ACTION_DIAL, which needs no call
 * permission and leaves the call to the user.
 */
package com.dalrerio.app.user.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 调用系统服务
 */
public class SystemServiceUtils {

    /**
     * 打开拨号界面，号码已填好
     */
    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
