package com.dalrerio.app.user.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.PopupWindow;

import com.dalrerio.app.user.dialog.VersionUpdatePopup;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.StandInProcess;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start's version check: a newer version is offered, one below the oldest allowed is forced. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest extends JobTest {

    @Test
    public void aNewerVersionIsOfferedAndLaterGoesOn() throws Exception {
        StandInProcess.release("32", "33");
        assertTrue(host.runUntil(launchShowsAPopup(), 10_000));

        VersionUpdatePopup.updateLaterText.performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof GuiderActivity, 5_000));
    }

    @Test
    public void belowTheOldestAllowedVersionTheUpdateIsForced() throws Exception {
        StandInProcess.release("33", "33");
        assertTrue(host.runUntil(launchShowsAPopup(), 10_000));

        assertFalse(host.runUntil(() -> host.top() instanceof GuiderActivity, 1_000));
        assertTrue(host.top() instanceof LogoSplashActivity);
    }

    /** Launches the app; the condition holds once this start shows its update popup (the fields are static). */
    private BooleanSupplier launchShowsAPopup() {
        PopupWindow before = VersionUpdatePopup.popupWindow;
        Application app = RuntimeEnvironment.getApplication();
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return () -> VersionUpdatePopup.popupWindow != before && VersionUpdatePopup.popupWindow.isShowing();
    }
}
