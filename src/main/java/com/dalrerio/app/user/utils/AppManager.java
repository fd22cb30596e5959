/*
 * Keeps a static stack of activities that callers add, and finishes them singly or by exact class.
 * The stack is created on the first add, so before any add finishActivity(Class) does nothing.
 * Nothing here removes an activity destroyed on its own; only the finish methods remove entries.
 */
package com.dalrerio.app.user.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 界面栈管理：记录打开的界面，按对象或类关闭
 */
public class AppManager {

    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加界面到栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 添加界面到栈（网页界面）
     */
    public void addActi(Activity activity) {
        // Same as addActivity; the activity goes onto the same stack.
        addActivity(activity);
    }

    /**
     * 结束指定的界面
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (activityStack != null) {
                // Removed by reference, so an activity added twice keeps one entry after a single
                // call.
                activityStack.remove(activity);
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束指定类名的界面
     */
    public void finishActivity(Class<?> cls) {
        if (activityStack == null) {
            return;
        }
        // Loops over a copy because finishActivity removes entries from the stack during the loop.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Exact class match; subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }
}
