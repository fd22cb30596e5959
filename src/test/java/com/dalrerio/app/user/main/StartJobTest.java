/*
 * Follows the app from launch to the home tab: the launcher intent, the guide, login, and
 * MainActivity with the shop's goods. A second test signs in with a wrong password and expects the
 * backend's message as a toast, with LoginActivity still open.
 */
package com.dalrerio.app.user.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, first-run guide, login, and the main screen's home tab with the shop's goods. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest extends JobTest {

    @Test
    public void newInstallGoesFromSplashThroughGuideAndLoginToTheHomeTab() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from the launcher intent of this package, as a tap on the app icon would. Its
        // first screen is expected to lead on to the guide within 10 s.
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(host.runUntil(() -> host.top() instanceof GuiderActivity, 10_000));

        host.top().findViewById(R.id.btn_bypass).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 5_000));
        LoggedIn.signIn(host.top(), LoggedIn.PHONE, LoggedIn.PASSWORD);

        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity, 10_000));
        assertTrue(host.viewTree(), host.runUntil(() -> host.viewTree().contains("红富士苹果"), 10_000));
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessageAndStaysOnLogin() {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        LoggedIn.signIn(host.top(), LoggedIn.PHONE, "654321");

        assertTrue(host.runUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        Activity top = host.top();
        assertTrue(top instanceof LoginActivity);
        // Not finishing rules out a login screen that is already closing.
        assertFalse(top.isFinishing());
    }
}
