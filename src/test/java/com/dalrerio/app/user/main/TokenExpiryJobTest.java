package com.dalrerio.app.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.testing.StandInProcess;
import com.dalrerio.app.user.utils.Nomal_dialog;
import com.dalrerio.app.user.view.LoginActivity;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A session the backend has ended: the app says so, clears its login and leads to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiryJobTest extends JobTest {

    /** Waits for the "login expired" dialog (the daily ad may be shown over it) and checks its text. */
    private static Dialog expiredDialog(AppHost host) {
        Dialog[] found = new Dialog[1];
        assertTrue(host.runUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof Nomal_dialog && d.isShowing()) found[0] = d;
            }
            return found[0] != null;
        }, 10_000));
        assertEquals("您的登录已过期！\n请重新登录！", ((TextView) found[0].findViewById(R.id.tv_content)).getText().toString());
        return found[0];
    }

    @Test
    public void anExpiredSessionLeadsToLoginAndAGainAfterLoggingInAgain() throws IOException {
        LoggedIn.asFirstUser(host);
        StandInProcess.expireSession(LoggedIn.PHONE);
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        expiredDialog(host).findViewById(R.id.tv_commit).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 5_000));
        LoggedIn.signIn(host.top(), LoggedIn.PHONE, LoggedIn.PASSWORD);
        assertTrue(host.runUntil(() -> host.top() == main, 10_000));
        host.run(500);

        StandInProcess.expireSession(LoggedIn.PHONE);
        main.findViewById(R.id.main_class_layout).performClick();
        expiredDialog(host).findViewById(R.id.tv_cancle).performClick();
        // a reply still on its way announces the expiry once more: close that too, or the app's
        // static "shown" flag stays set for the next test in this JVM
        host.run(500);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof Nomal_dialog && d.isShowing()) {
                d.findViewById(R.id.tv_cancle).performClick();
            }
        }
    }

    @Test
    public void dismissingTheMessageStillLogsOut() throws IOException {
        LoggedIn.asFirstUser(host);
        StandInProcess.expireSession(LoggedIn.PHONE);
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        Dialog dialog = expiredDialog(host);
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertTrue(!dialog.isShowing() && host.top() == main);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)); // back to the main screen
        host.run(300);
        main.findViewById(R.id.main_me_layout).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 5_000));
    }
}
