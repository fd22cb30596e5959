package com.dalrerio.app.user.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import com.dalrerio.app.user.dialog.VersionUpdatePopup;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.StandInProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start's version check: a newer version is offered, one below the oldest allowed is forced. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest extends JobTest {

    private static final String NOTES = "修复了已知问题";
    /**
     * The package is arbitrary text, since assertInstalled only compares the downloaded file with
     * these bytes.
     */
    private static final byte[] APK = "the new version's package".getBytes(StandardCharsets.UTF_8);

    @Test
    public void aNewerVersionIsOfferedAndLaterGoesOn() throws Exception {
        StandInProcess.release("32", "33", NOTES, APK);
        assertTrue(host.runUntil(launchShowsAPopup(), 10_000));

        VersionUpdatePopup.updateLaterText.performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof GuiderActivity, 5_000));
    }

    @Test
    public void belowTheOldestAllowedVersionTheUpdateIsForced() throws Exception {
        StandInProcess.release("33", "33", NOTES, APK);
        assertTrue(host.runUntil(launchShowsAPopup(), 10_000));

        // A second passing without reaching GuiderActivity shows that the forced popup holds the
        // start on the splash screen.
        assertFalse(host.runUntil(() -> host.top() instanceof GuiderActivity, 1_000));
        assertTrue(host.top() instanceof LogoSplashActivity);

        VersionUpdatePopup.updateNowText.performClick();
        assertInstalled();
    }

    @Test
    public void updateNowDownloadsTheNewVersionInTheBackgroundAndGoesOn() throws Exception {
        StandInProcess.release("32", "33", NOTES, APK);
        assertTrue(host.runUntil(launchShowsAPopup(), 10_000));
        assertEquals(NOTES, VersionUpdatePopup.messageText.getText().toString());

        VersionUpdatePopup.updateNowText.performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof GuiderActivity, 5_000));
        assertInstalled();
    }

    /** The downloaded release was handed to the package installer. */
    private void assertInstalled() throws Exception {
        // The download runs after the click, so the test waits for the host to record the
        // installer intent.
        assertTrue(host.runUntil(() -> !host.otherApps.isEmpty(), 10_000));
        Intent install = host.otherApps.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data is a file path, and reading it back proves the download wrote exactly
        // the published package.
        assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    /** Launches the app; the condition holds once this start shows its update popup (the fields are static). */
    private BooleanSupplier launchShowsAPopup() {
        // popupWindow is static and may still hold an earlier popup, so its reference is taken
        // before launching and only a different, showing one counts.
        PopupWindow before = VersionUpdatePopup.popupWindow;
        Application app = RuntimeEnvironment.getApplication();
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return () -> VersionUpdatePopup.popupWindow != before && VersionUpdatePopup.popupWindow.isShowing();
    }
}
