package com.dalrerio.app.user.testing;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * What every job test shares: the backend stand-in, started for the test class in its own JVM, a
 * host for each test, and the activities a test left open closed after it (one still registered on
 * EventBus would take the next test's events).
 */
public abstract class JobTest {

    private static StandInProcess standIn;

    protected final AppHost host = new AppHost();

    @BeforeClass
    public static void startBackend() throws Exception {
        standIn = StandInProcess.start();
    }

    @AfterClass
    public static void stopBackend() {
        standIn.close();
    }

    @After
    public void closeTheApp() {
        host.closeAll();
    }

    /** The text of the activity's view with that id, or null where it has none. */
    protected static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The text of the dialog's view with that id, or null where it has none. */
    protected static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The texts of a view and of every view below it, a line each. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
