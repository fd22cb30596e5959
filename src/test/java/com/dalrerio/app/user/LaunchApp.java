package com.dalrerio.app.user;

import android.app.Application;
import android.content.Intent;

import com.dalrerio.app.user.main.GuiderActivity;
import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.testing.StandInProcess;
import com.dalrerio.app.user.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): `mvn -B test -Dtest=LaunchApp`. Starts the backend stand-in and launches the
 * manifest's MAIN/LAUNCHER activity as a phone's launcher would, on a new install. Then it plays a new
 * user: skips the first-run guide and logs in with the stand-in's user (-Dlaunch.phone,
 * -Dlaunch.password). At each screen it logs the view tree and saves a screenshot under
 * target/screenshots/. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        try (StandInProcess standIn = StandInProcess.start()) {
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            AppHost host = new AppHost();
            host.launch(launcher);
            if (host.runUntil(() -> host.top() instanceof GuiderActivity, 10_000)) {
                show(host, "1-guide");
                host.top().findViewById(R.id.btn_bypass).performClick();
            }
            if (host.runUntil(() -> host.top() instanceof LoginActivity, 5_000)) {
                show(host, "2-login");
                LoggedIn.signIn(host.top(), System.getProperty("launch.phone", LoggedIn.PHONE),
                        System.getProperty("launch.password", LoggedIn.PASSWORD));
            }
            host.runUntil(() -> host.top() instanceof MainActivity, 10_000);
            host.run(Long.getLong("launch.millis", 5000));
            show(host, "3-main");
        }
    }

    private static void show(AppHost host, String name) throws Exception {
        System.out.println(host.viewTree());
        System.out.println("screenshot: " + host.screenshot(name));
    }
}
