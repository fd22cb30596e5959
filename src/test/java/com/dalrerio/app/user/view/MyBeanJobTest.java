/*
 * Job tests of the bean screen against the backend: exchanging beans for a coupon, refusing when
 * beans are too few, and checking the balance, flow and coupon list afterwards. rowWith finds a
 * RecyclerView row by scrolling each position into view and matching exact text among the row's
 * descendants.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

/** J19 gold beans: balance, exchanging beans for a coupon, and the bean flow. */
@RunWith(RobolectricTestRunner.class)
public class MyBeanJobTest extends JobTest {

    @Test
    public void exchangingBeansForACouponLowersTheBalanceAndGivesTheCoupon() {
        LoggedIn.asFirstUser(host);
        Activity beans = host.launch(new Intent(RuntimeEnvironment.getApplication(), MyBeanActivity.class));
        TextView left = beans.findViewById(R.id.tv_bean_left);
        // The first user starts with 50 beans.
        assertTrue(host.runUntil(() -> "50".contentEquals(left.getText()), 10_000));
        RecyclerView offers = beans.findViewById(R.id.rv_recommend);
        assertTrue(host.viewTree(), host.runUntil(() -> rowWith(host, offers, "满50减10") != null, 10_000));

        rowWith(host, offers, "满50减10").findViewById(R.id.tv_bean_to_coupon).performClick();
        assertTrue(host.runUntil(() -> "领取成功，可在个人中心查看".equals(ShadowToast.getTextOfLatestToast()), 10_000));

        beans.findViewById(R.id.tv_details).performClick();
        assertTrue(host.viewTree(), host.runUntil(() -> host.viewTree().contains("兑换满50减10"), 10_000));
        // The flow lists the exchange with a change of -20.
        assertTrue(host.viewTree().contains("\"-20\""));

        beans.finish();
        host.run(200);
        Activity again = host.launch(new Intent(RuntimeEnvironment.getApplication(), MyBeanActivity.class));
        TextView leftAgain = again.findViewById(R.id.tv_bean_left);
        // Reopened, the balance is 50 − 20 = 30, with 20 used and the total still 50.
        assertTrue(host.runUntil(() -> "30".contentEquals(leftAgain.getText()), 10_000));
        assertEquals("已用20金豆", ((TextView) again.findViewById(R.id.tv_used_bean)).getText().toString());
        assertEquals("总金豆50", ((TextView) again.findViewById(R.id.tv_all_bean)).getText().toString());

        again.finish();
        host.run(200);
        Activity coupons = host.launch(new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class));
        RecyclerView mine = coupons.findViewById(R.id.rv_coupons);
        assertTrue(host.viewTree(), host.runUntil(() -> rowWith(host, mine, "满50减10") != null, 10_000));
    }

    /** Without enough beans the backend refuses: its message is shown and no coupon is given. */
    @Test
    public void tooFewBeansIsRefused() {
        // The second account lacks the beans for this offer.
        LoggedIn.as(host, "13800000002", LoggedIn.PASSWORD);
        Activity beans = host.launch(new Intent(RuntimeEnvironment.getApplication(), MyBeanActivity.class));
        RecyclerView offers = beans.findViewById(R.id.rv_recommend);
        assertTrue(host.runUntil(() -> rowWith(host, offers, "无门槛2元") != null, 10_000));

        rowWith(host, offers, "无门槛2元").findViewById(R.id.tv_bean_to_coupon).performClick();
        assertTrue(host.runUntil(() -> "金豆不足".equals(ShadowToast.getTextOfLatestToast()), 10_000));

        beans.finish();
        host.run(200);
        Activity coupons = host.launch(new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class));
        // The test waits a fixed 2 s, since it checks that nothing appears; zero rows means no
        // coupon was given.
        host.run(2_000);
        assertEquals(host.viewTree(), 0, ((RecyclerView) coupons.findViewById(R.id.rv_coupons)).getChildCount());
    }

    /** The row of the list that has a text view with that text, scrolled into sight, or null. */
    static View rowWith(AppHost host, RecyclerView list, String text) {
        // With no adapter the count is 0 and the result is null.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int p = 0; p < count; p++) {
            // Each position is scrolled to and given 40 ms to bind. Every attached child is then
            // checked, so the first match may be another visible row than p.
            list.scrollToPosition(p);
            host.run(40);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (hasText(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // The text must match a whole TextView exactly, unlike the contains check in the address
        // test's row.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
