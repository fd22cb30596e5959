/*
 * Singleton that shows short toasts from any thread: showTips posts a task to a handler on the
 * main looper, which builds the toast with the application context. The toast appears when the
 * main thread runs that task, not inside showTips.
 */
package com.dalrerio.app.user.ui.tips;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalrerio.app.user.main.MyApplication;

/**
 * 全局提示：用应用的Context在主线程显示Toast，可在任意线程调用
 */
public class TipsManager {
    private static TipsManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TipsManager() {
    }

    public static TipsManager getInstance() {
        if (instance == null) {
            instance = new TipsManager();
        }
        return instance;
    }

    public void showTips(final String tips) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getAppContext(), tips, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
