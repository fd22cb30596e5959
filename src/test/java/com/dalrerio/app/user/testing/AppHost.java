package com.dalrerio.app.user.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Plays the system's part under Robolectric, which starts nothing by itself: it launches the
 * activities and services the app asks for, hands results back to the activity that asked for them,
 * and lets the main looper run.
 */
public final class AppHost {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /** The activity launched last: its shadow reads the started activities of the whole app. */
    private Activity last;
    /** The implicit intents the app started (share, dialer, browser, installer): other apps' part. */
    public final List<Intent> otherApps = new ArrayList<>();

    public AppHost() {
        // ButterKnife drops every click until a runnable posted by the last one has run; one
        // posted in an earlier test, on a looper since reset, never runs, so each test starts enabled.
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        // NotifySettingUtil keeps the first context it was given: after an earlier test that is an
        // application since replaced, so each test starts without one.
        setStatic("com.dalrerio.app.user.utils.NotifySettingUtil", "mInstance", null);
        // the phone's storage is there, as on a phone (Robolectric's default is "removed")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // and so is its media store, which the system asks when the app starts the camera
        Robolectric.setupContentProvider(MediaStoreScan.class, MediaStore.AUTHORITY);
    }

    /** Sets a static field that outlives a test, whatever its access. */
    private static void setStatic(String className, String field, Object value) {
        try {
            java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Plays the phone's media store for the one call the app's camera intent needs: at target SDK 23
     * the system turns a file:// EXTRA_OUTPUT into a content Uri through its "scan_file" call.
     */
    public static final class MediaStoreScan extends ContentProvider {
        private int scanned;

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            if (!"scan_file".equals(method)) {
                throw new UnsupportedOperationException(method);
            }
            Bundle answer = new Bundle();
            answer.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + ++scanned));
            return answer;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public Activity launch(Intent intent) {
        if (singleTask(intent)) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> existing = stack.get(i);
                if (existing.get().getComponentName().equals(intent.getComponent())) {
                    if (i == stack.size() - 1) {
                        existing.pause().newIntent(intent).resume();
                    } else {
                        while (stack.size() > i + 1) {
                            stack.remove(stack.size() - 1).pause().stop().destroy();
                        }
                        existing.newIntent(intent).restart().resume();
                    }
                    System.out.println("host: brought back " + existing.get().getClass().getName());
                    return existing.get();
                }
            }
        }
        Activity below = stack.isEmpty() ? null : top();
        if (below != null) {
            controllerOf(below).pause().stop();
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(classOf(intent, Activity.class), intent).setup();
        stack.add(controller);
        last = controller.get();
        System.out.println("host: started " + controller.get().getClass().getName());
        return controller.get();
    }

    /** The activity on top, or null when the app has none open. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Lets the app run until the condition holds or the time is up; says whether it holds. The main
     * looper's clock moves with the wall clock, so delayed messages come due.
     */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pump();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    private void pump() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(classOf(service, Service.class), service).create().startCommand(0, 1);
        }
        IntentForResult next;
        while ((next = nextStarted()) != null) {
            if (next.intent.getComponent() == null) {
                otherApps.add(next.intent); // an implicit intent (share, dialer, browser): another app's part
                continue;
            }
            Activity started = launch(next.intent);
            requestCodes.put(started, next.requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            stack.remove(i);
            System.out.println("host: finished " + activity.getClass().getName());
            boolean wasTop = i == stack.size();
            controller.pause().stop().destroy();
            Integer requestCode = requestCodes.remove(activity);
            if (wasTop && !stack.isEmpty()) {
                Activity caller = top();
                if (requestCode != null && requestCode >= 0) {
                    shadowOf(caller).callOnActivityResult(requestCode,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                controllerOf(caller).start().resume();
            }
        }
    }

    private static boolean singleTask(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The next activity the app asked for, from any activity or the application context. */
    private IntentForResult nextStarted() {
        return last == null ? null : shadowOf(last).getNextStartedActivityForResult();
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalStateException("not on the stack: " + activity);
    }

    private static <T> Class<? extends T> classOf(Intent intent, Class<T> kind) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(kind);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every activity the app has open, as the system does when the app is ended. */
    public void closeAll() {
        for (int i = 0; i < 20 && top() != null; i++) {
            top().finish();
            run(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view tree of the activity on top: class, id and text of each view, indented. */
    public String viewTree() {
        StringBuilder out = new StringBuilder(top().getClass().getName()).append('\n');
        describe(top().getWindow().getDecorView(), 1, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Draws the activity on top into target/screenshots/NAME.png. */
    public File screenshot(String name) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
