/*
 * Keeps process-wide references to the application and its context, tracks created activities
 * through lifecycle callbacks so they can be finished together, and supplies a fixed delivery
 * polygon. onCreate sets the static instance and appContext first, so getInstance and
 * getAppContext return null until it has run, and helpers such as CartDbHelper and TipsManager
 * read getAppContext. It then registers the activity tracker, initialises the shared image loader
 * and starts InitializeService. The inner EntityManager shares the activities list with the
 * callbacks and finishes every listed activity on exit or onFinished.
 */
package com.dalrerio.app.user.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dalrerio.app.user.main.service.InitializeService;
import com.dalrerio.app.user.utils.map.PolygonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局Context，初始化图片加载，启动初始化服务，记录打开的界面以便整体退出
 */
public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so it is null before the application has been created.
     */
    private static MyApplication instance;
    /**
     * 全局Context，InitializeService初始化时也会写入
     */
    public static Context appContext;

    /**
     * 配送范围的顶点（纬度，经度）
     */
    private static final double[][] POLYGON_POINTS = {
            {22.8416919993, 108.3748054504},
            {22.8310130902, 108.3438205719},
            {22.8302022499, 108.3418464661},
            {22.8274137135, 108.3384346962},
            {22.8215200231, 108.3450222015},
            {22.8186917522, 108.3474683762},
            {22.8076945604, 108.3474683762},
            {22.806171498, 108.336224556},
            {22.7977448972, 108.340344429},
            {22.8023736579, 108.3539915085},
            {22.7958854363, 108.3606433868},
            {22.8122636454, 108.3795261383},
    };

    /**
     * Activities are added on creation and removed on destruction, so the list holds those not yet
     * destroyed, in creation order; EntityManager reads and clears the same list.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * One manager per application object, so getEntityManager returns the same instance on every
     * call.
     */
    private final EntityManager entityManager = new EntityManager();

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set first, so they are ready before the later steps of this method run.
        instance = this;
        appContext = this;
        // Only created and destroyed events matter for the list; the other callbacks are left
        // empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every activity of this process is created after Application.onCreate, so each
                // one reaches this list.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // An activity is added once, so a single remove drops it; if exit already cleared
                // the list, remove finds nothing and does no harm.
                activities.remove(activity);
            }
        });
        // 图片加载(服务图标缓存、订单商品图等)使用前必须初始化
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 推送、分享、聊天等SDK的初始化在后台服务中进行
        InitializeService.start(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 当前进程名
     */
    public static String getProcessName(Context context) {
        // The current process is found by matching its pid against the running-process list.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the system service or a process list the name cannot be found, so null is
        // returned.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        // Also null when no running process carries this pid.
        return null;
    }

    /**
     * 配送范围，用于PolygonUtils判断位置是否在范围内
     */
    public static List<PolygonUtils.PointLatLng> getPolygonPoints() {
        // A new list is built on each call from the twelve rows, reading each row as latitude then
        // longitude, so callers may change the result without touching POLYGON_POINTS.
        List<PolygonUtils.PointLatLng> points = new ArrayList<>();
        for (double[] point : POLYGON_POINTS) {
            points.add(new PolygonUtils.PointLatLng(point[0], point[1]));
        }
        return points;
    }

    /**
     * 关闭所有打开的界面
     */
    public EntityManager getEntityManager() {
        return entityManager;
    }

    /**
     * 退出应用前关闭所有界面
     */
    public class EntityManager implements ActionListener {
        @Override
        public void onFinished() {
            // Completion callbacks simply close every tracked activity.
            exit();
        }

        public void exit() {
            // Loops over a copy so the shared list may change during the loop, for example through
            // onActivityDestroyed.
            for (Activity activity : new ArrayList<>(activities)) {
                // Activities already finishing are skipped so finish is not requested twice.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            // The list is emptied at once, without waiting for each onActivityDestroyed to remove
            // its entry.
            activities.clear();
        }
    }
}
