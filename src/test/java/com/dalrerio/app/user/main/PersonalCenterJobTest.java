/*
 * Checks the personal tab of MainActivity for the first user. It covers the account figures loaded
 * from the backend and the daily sign-in. The sign-in is confirmed by a toast and the button's
 * label. The rewards show only after the tab reloads, which reshowTab forces by switching to home
 * and back. A second sign-in the same day must be refused and change nothing.
 */
package com.dalrerio.app.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "我的" tab: the user's balance and counts from the backend, and the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterJobTest extends JobTest {

    /**
     * The figures asserted here are the backend's values for the first user: 200.00 balance, 600
     * points, 50 beans, one coupon.
     */
    @Test
    public void showsTheUsersAccountAndSignsInOnceADay() {
        LoggedIn.asFirstUser(host);
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Lets the main screen start before the tab is switched; the first assertion then waits
        // for the balance to arrive.
        host.run(200);
        main.findViewById(R.id.main_me_layout).performClick();
        assertTrue(host.runUntil(() -> "200.00".equals(text(main, R.id.tv_account)), 10_000));
        assertEquals("测试用户", text(main, R.id.tv_my_name));
        assertEquals("13800000001", text(main, R.id.tv_phone_number));
        assertEquals("600", text(main, R.id.tv_integral));
        assertEquals("50", text(main, R.id.tv_bean));
        assertEquals("1", text(main, R.id.tv_coupon));
        assertEquals("签 到", text(main, R.id.tv_sign_in));
        // level "1星" of 5
        assertEquals(20, ((ProgressBar) main.findViewById(R.id.list_progress_leve)).getProgress());
        // No unpaid orders, so the count badge stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_waint_pay_num).getVisibility());

        main.findViewById(R.id.tv_sign_in).performClick();
        assertTrue(host.runUntil(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // The label changes right after the success toast, without a reload.
        assertEquals("已签到", text(main, R.id.tv_sign_in));

        // back on the tab, the reward shows: 10 points and 1 bean
        reshowTab(host, main);
        // 600 + 10 = 610 points and 50 + 1 = 51 beans.
        assertTrue(host.runUntil(() -> "610".equals(text(main, R.id.tv_integral)), 10_000));
        assertEquals("51", text(main, R.id.tv_bean));
        assertEquals("已签到", text(main, R.id.tv_sign_in));

        // a second sign-in the same day is refused with the backend's word, and rewards nothing
        host.run(100);
        main.findViewById(R.id.tv_sign_in).performClick();
        assertTrue(host.runUntil(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        reshowTab(host, main);
        // The refusal gives no new total to wait for, so the test waits a fixed second before
        // checking that the points stayed at 610.
        host.run(1_000);
        assertEquals("610", text(main, R.id.tv_integral));
    }

    /**
     * Leaves the tab and comes back, with 100 ms runs in between so each click is taken. Returning
     * to the tab makes it load the account again.
     */
    private static void reshowTab(AppHost host, Activity main) {
        host.run(100);
        main.findViewById(R.id.main_home_layout).performClick();
        host.run(100);
        main.findViewById(R.id.main_me_layout).performClick();
    }

}
