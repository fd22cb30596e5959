/*
 * Probes camera access by opening the default camera and round-tripping its parameters, and opens
 * this app's system settings page so the user can change permissions there.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;

/**
 * 相机权限检查
 */
public class CheckCameraPermision {

    /**
     * 能否打开相机：打开失败说明没有权限或相机被占用
     */
    public static boolean isCameraCanUse() {
        // Starts true; any exception turns it false, including the NullPointerException raised
        // when Camera.open returns null on a device with no back-facing camera.
        boolean canUse = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            // 部分机型打开成功但没有权限，设置参数时才会失败
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
            canUse = false;
        }
        // Released whenever open succeeded, even if setting parameters failed, so the camera is
        // not left held.
        if (camera != null) {
            camera.release();
        }
        return canUse;
    }

    /**
     * 打开本应用的系统设置页，以便开启权限
     */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a non-activity context, such as the application, start the settings page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
