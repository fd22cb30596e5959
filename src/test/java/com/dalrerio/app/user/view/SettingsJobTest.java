/*
 * Every test first calls openSettings, which logs in, opens the me tab, waits for the account
 * label and taps the gear to reach MySettingActivity. click then acts on whichever activity is on
 * top after a 100 ms pause. The tests cover about, clear cache and log out; changing an existing
 * pay password, including refused input; and setting a first pay password for the second user, who
 * has none. The password-safety rows switch between set and change depending on whether the user
 * has a pay password.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings from the "me" tab: about, clear cache, pay passwords, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest extends JobTest {

    /** Logs in, opens the "me" tab and its gear: the settings screen. */
    private void openSettings(String phone) {
        LoggedIn.as(host, phone, LoggedIn.PASSWORD);
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.main_me_layout).performClick();
        // the personal centre has loaded (it tells the app whether a pay password is set)
        assertTrue(host.runUntil(() -> main.findViewById(R.id.tv_account) != null
                && ((TextView) main.findViewById(R.id.tv_account)).getText().length() > 0, 10_000));
        host.run(100);
        // The gear is clicked only after the account label has text, so the settings screen opens
        // with the personal centre already loaded.
        main.findViewById(R.id.img_reset).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MySettingActivity, 5_000));
    }

    private static void click(AppHost host, int id) {
        // Each click waits 100 ms first so the screen that just opened can settle.
        host.run(100);
        host.top().findViewById(id).performClick();
    }

    @Test
    public void aboutClearCacheAndLogOutAfterWhichTheMeTabAsksForLogin() {
        openSettings(LoggedIn.PHONE);
        click(host, R.id.about_application);
        assertTrue(host.runUntil(() -> host.top() instanceof AboutApplicationActivity, 5_000));
        // The about screen must show the version label "当前版本 V2.0.0".
        assertEquals("当前版本 V2.0.0", ((TextView) host.top().findViewById(R.id.tv_version)).getText().toString());
        host.top().finish();
        assertTrue(host.runUntil(() -> host.top() instanceof MySettingActivity, 5_000));

        click(host, R.id.clear_cache);
        // The size is asserted right after the click, so clearing the cache must update the label
        // at once.
        assertEquals("0M", ((TextView) host.top().findViewById(R.id.cache_size)).getText().toString());

        click(host, R.id.login_out_setting);
        // The latest dialog is the log-out confirmation, and its right button confirms it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvBtnRight).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 10_000));
        assertEquals("已退出登录！！！", ShadowToast.getTextOfLatestToast());

        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.main_me_layout).performClick();
        // After log-out, tapping the me tab on a freshly launched main screen must open the login
        // screen.
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity && host.top() != main, 5_000));
    }

    @Test
    public void changingThePayPasswordNeedsTheOldOne() {
        openSettings(LoggedIn.PHONE);
        click(host, R.id.password_safe);
        assertTrue(host.runUntil(() -> host.top() instanceof PassWordSafeActivity, 5_000));
        // The first user already has a pay password, so only the change row is shown and the set
        // row is GONE.
        assertEquals(View.GONE, host.top().findViewById(R.id.rl_pay_password).getVisibility());
        click(host, R.id.rl_changepay_password);
        assertTrue(host.runUntil(() -> host.top() instanceof Change_PaypassActivity, 5_000));
        Activity change = host.top();

        fillPay(change, "12345", "654321", "654321");
        // A five-digit old password is refused on the device, so the toast can be checked at once.
        assertEquals("支付密码必须是6位！", ShadowToast.getTextOfLatestToast());
        fillPay(change, "111111", "222222", "222222");
        // String.valueOf guards against a null toast while polling, and contains allows for extra
        // text around the server's message.
        assertTrue(host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("原支付密码错误"), 10_000));
        // After a wrong old password the old-password field must be emptied.
        assertTrue(((EditText) change.findViewById(R.id.pay_old_password)).getText().length() == 0);

        // The first user's current pay password is 123456, and a successful change returns to the
        // password-safety screen.
        fillPay(change, "123456", "654321", "654321");
        assertTrue(host.runUntil(() -> "修改支付密码成功".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertTrue(host.runUntil(() -> host.top() instanceof PassWordSafeActivity, 5_000));

        click(host, R.id.rl_changepay_password);
        assertTrue(host.runUntil(() -> host.top() instanceof Change_PaypassActivity, 5_000));
        // 123456 is refused the second time because the password is now 654321, which proves the
        // change was saved.
        fillPay(host.top(), "123456", "111111", "111111");
        assertTrue(host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("原支付密码错误"), 10_000));
    }

    private static void fillPay(Activity change, String old, String pw, String sure) {
        ((EditText) change.findViewById(R.id.pay_old_password)).setText(old);
        ((EditText) change.findViewById(R.id.pay_new_password)).setText(pw);
        ((EditText) change.findViewById(R.id.pay_sure_password)).setText(sure);
        change.findViewById(R.id.btn_payconfirm_by_old).performClick();
    }

    @Test
    public void aUserWithoutPayPasswordSetsOneWithNameAndIdCard() {
        openSettings("13800000002");
        click(host, R.id.password_safe);
        assertTrue(host.runUntil(() -> host.top() instanceof PassWordSafeActivity, 5_000));
        // The second user has no pay password, so the visibility is the reverse: the change row is
        // hidden and the set row is offered.
        assertEquals(View.GONE, host.top().findViewById(R.id.rl_changepay_password).getVisibility());
        click(host, R.id.rl_pay_password);
        assertTrue(host.runUntil(() -> host.top() instanceof ChangePassWordActivity, 5_000));
        Activity set = host.top();
        ((EditText) set.findViewById(R.id.ed_name)).setText("张三");
        ((EditText) set.findViewById(R.id.ed_id_code)).setText("1101051949");
        set.findViewById(R.id.confirm).performClick();
        // A ten-digit ID is refused on the device, before the password fields are even filled.
        assertEquals("请输入正确的身份证", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.ed_id_code)).setText("11010519491231002X");
        ((EditText) set.findViewById(R.id.original_password)).setText("135790");
        ((EditText) set.findViewById(R.id.sure_password)).setText("135790");
        // The second attempt uses an 18-character ID and the same six-digit password in both
        // fields.
        set.findViewById(R.id.confirm).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof PassWordSafeActivity, 10_000));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Once a pay password is set, the two rows swap: change is shown and set is hidden.
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.rl_changepay_password).getVisibility());
        assertEquals(View.GONE, host.top().findViewById(R.id.rl_pay_password).getVisibility());
    }
}
