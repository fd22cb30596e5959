/*
 * Drives two password resets by SMS code: one from the login screen's forgot link and one from the
 * phone tab of the password-safety screen. openForgot, sendCode and fill are shared steps, and
 * they must run in that order. Each code is read from StandInProcess only after sendCode has
 * succeeded. Each successful reset is proved by logging in with the new password, and the refusal
 * test checks that the send button stays locked after leaving and reopening the screen.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.testing.StandInProcess;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A forgotten login password reset by SMS code: from the login screen, and from password safety. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordJobTest extends JobTest {

    /** The login screen's "forgot" with the phone typed in; the reset screen has it. */
    private static Activity openForgot(AppHost host, String phone) {
        Activity login = host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        login.findViewById(R.id.tv_forgot).performClick();
        // The forgot link opens a new activity, so the test waits for UnLoginForgetActivity to be
        // on top.
        assertTrue(host.runUntil(() -> host.top() instanceof UnLoginForgetActivity, 5_000));
        Activity forgot = host.top();
        // The phone typed on the login screen must be carried into the reset screen's number
        // field.
        assertEquals(phone, ((EditText) forgot.findViewById(R.id.input_num)).getText().toString());
        return forgot;
    }

    private static void sendCode(AppHost host, Activity screen) {
        Button send = (Button) screen.findViewById(R.id.send_code);
        send.performClick();
        assertTrue(host.runUntil(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertFalse(send.isEnabled());
        // After a successful send the button is disabled and its label becomes a countdown ending
        // in " 秒", the seconds unit.
        assertTrue(send.getText().toString().endsWith(" 秒"));
    }

    private static void fill(Activity screen, String code, int newId, String pw, int sureId, String sure) {
        ((EditText) screen.findViewById(R.id.input_code)).setText(code);
        ((EditText) screen.findViewById(newId)).setText(pw);
        ((EditText) screen.findViewById(sureId)).setText(sure);
        // Both reset screens use the same code field and confirm button; only the two password
        // field ids differ, which is why they are passed in.
        screen.findViewById(R.id.btn_confirm_by_phone).performClick();
    }

    @Test
    public void aPasswordResetBySmsCodeFromTheLoginScreenLogsInWithTheNewPassword() throws IOException {
        Activity forgot = openForgot(host, "13800000002");
        sendCode(host, forgot);
        fill(forgot, StandInProcess.smsCode("13800000002"), R.id.new_password, "newpass8", R.id.sure_password, "newpass8");
        // A successful reset destroys the reset screen, shows the success toast and leaves the
        // login screen on top.
        assertTrue(host.runUntil(forgot::isDestroyed, 10_000));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);

        LoggedIn.as(host, "13800000002", "newpass8");
    }

    @Test
    public void aWrongCodeOrUnequalPasswordsAreRefused() throws IOException {
        Activity forgot = openForgot(host, LoggedIn.PHONE);
        sendCode(host, forgot);
        String code = StandInProcess.smsCode(LoggedIn.PHONE);
        fill(forgot, code, R.id.new_password, "newpass8", R.id.sure_password, "newpass9");
        // The toast is asserted right away, with no wait, so unequal passwords have to be refused
        // on the device before any request is sent.
        assertEquals("新密码不一致", ShadowToast.getTextOfLatestToast());

        // Choosing "111111" when the real code is "000000", and "000000" otherwise, guarantees a
        // six-digit code that is wrong.
        fill(forgot, code.equals("000000") ? "111111" : "000000", R.id.new_password, "newpass8", R.id.sure_password, "newpass8");
        assertTrue(host.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        host.run(300);
        // After 300 more ms the screen must still be open, so a wrong code does not close it.
        assertFalse(forgot.isFinishing());

        // back and in again within the minute: the code can't be asked for again yet
        forgot.finish();
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 5_000));
        Activity again = openForgot(host, LoggedIn.PHONE);
        // The new screen gets 300 ms before its send button is read.
        host.run(300);
        assertFalse(again.findViewById(R.id.send_code).isEnabled());
    }

    @Test
    public void passwordSafetyResetsTheLoginPasswordOnItsPhoneTab() throws IOException {
        LoggedIn.as(host, "13800000001", LoggedIn.PASSWORD);
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.main_me_layout).performClick();
        // The settings icon is only looked up after the me tab has put it on screen.
        assertTrue(host.runUntil(() -> main.findViewById(R.id.img_reset) != null, 5_000));
        host.run(300);
        main.findViewById(R.id.img_reset).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MySettingActivity, 5_000));
        host.top().findViewById(R.id.password_safe).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof PassWordSafeActivity, 5_000));
        host.top().findViewById(R.id.change_login_password).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof ForgotActivity, 5_000));
        Activity forgot = host.top();

        // This screen is reached from settings and not from login, so the phone tab is selected
        // and the number typed in by hand.
        forgot.findViewById(R.id.tv_by_phone).performClick();
        host.run(300);
        ((EditText) forgot.findViewById(R.id.input_num)).setText(LoggedIn.PHONE);
        sendCode(host, forgot);
        fill(forgot, StandInProcess.smsCode(LoggedIn.PHONE), R.id.new_password_byphone, "safe1234",
                R.id.sure_password_byphone, "safe1234");
        assertTrue(host.runUntil(forgot::isDestroyed, 10_000));
        // On this path a successful reset returns to PassWordSafeActivity instead of the login
        // screen.
        assertTrue(host.top() instanceof PassWordSafeActivity);

        LoggedIn.as(host, LoggedIn.PHONE, "safe1234");
    }
}
