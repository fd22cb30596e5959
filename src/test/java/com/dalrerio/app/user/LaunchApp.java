package com.dalrerio.app.user;

import android.app.Application;
import android.content.Intent;

import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.StandInProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): `mvn -B test -Dtest=LaunchApp`. Starts the backend stand-in, launches the
 * manifest's MAIN/LAUNCHER activity as a phone's launcher would, lets the app run, then logs the view
 * tree of the activity on top and saves a screenshot under target/screenshots/. Its name keeps it out
 * of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        try (StandInProcess standIn = StandInProcess.start()) {
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            AppHost host = new AppHost();
            host.launch(launcher);
            host.run(Long.getLong("launch.millis", 5000));
            System.out.println(host.viewTree());
            System.out.println("screenshot: " + host.screenshot("launch"));
        }
    }
}
