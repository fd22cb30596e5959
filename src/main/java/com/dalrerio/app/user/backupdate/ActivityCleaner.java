/*
 * Starts a background download of an update package, and when a screen is torn down it hides the
 * soft keyboard and drops focus. startDownload hands the URL, a fixed id and the bare file name to
 * DownloadIntentService. clear and release do the same thing.
 */
package com.dalrerio.app.user.backupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalrerio.app.user.server.DownloadIntentService;

import java.io.File;

/**
 * 后台更新：启动安装包的后台下载；界面销毁时释放输入法对界面控件的引用
 */
public class ActivityCleaner {
    private static final int DOWNLOAD_ID = 10;

    /**
     * 后台下载url到apkFile(位于updateApkFile目录)，由DownloadIntentService完成并显示进度
     */
    public static void startDownload(Activity activity, String url, String apkFile) {
        Intent intent = new Intent(activity, DownloadIntentService.class);
        intent.putExtra("download_url", url);
        intent.putExtra("download_id", DOWNLOAD_ID);
        // Only the last path segment is sent, so any directory part of apkFile is dropped:
        // "/sdcard/update/app.apk" becomes "app.apk".
        intent.putExtra("download_file", new File(apkFile).getName());
        activity.startService(intent);
    }

    /**
     * 界面销毁时调用：收起软键盘并清除焦点，输入法不再持有该界面的控件
     */
    public static void clear(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Hiding the keyboard needs the focused view's window token, so this runs before
                // clearFocus.
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
            focus.clearFocus();
        }
    }

    /**
     * 同clear
     */
    public static void release(Activity activity) {
        clear(activity);
    }
}
