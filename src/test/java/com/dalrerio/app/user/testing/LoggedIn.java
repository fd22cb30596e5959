package com.dalrerio.app.user.testing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.view.LoginActivity;

import org.robolectric.RuntimeEnvironment;

/** Logs a user of the backend stand-in in through the app's own login screen. */
public final class LoggedIn {

    /** The stand-in's first user (data.json): wallet 200.00, pay password 123456. */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    private LoggedIn() {
    }

    public static void as(AppHost host, String phone, String password) {
        Activity login = host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        signIn(login, phone, password);
        assertTrue("login did not finish", host.runUntil(login::isDestroyed, 10_000));
    }

    /** Types the phone and password into the login screen and presses its sign-in button. */
    public static void signIn(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_sign_in).performClick();
    }

    public static void asFirstUser(AppHost host) {
        as(host, PHONE, PASSWORD);
    }
}
