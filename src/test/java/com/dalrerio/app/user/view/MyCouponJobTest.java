/*
 * Checks the coupon screen for the first user. The opening tab lists one coupon with its title,
 * threshold and days left, and its 去使用 button brings MainActivity back to the top. Switching to
 * the second tab empties the list, and switching back restores the coupon with its use button
 * visible.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18 coupons: the user's coupons by status tab; "去使用" goes back to the shop's home. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponJobTest extends JobTest {

    @Test
    public void usableCouponIsListedAndUseGoesHome() {
        LoggedIn.asFirstUser(host);
        Activity coupons = host.launch(new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class));
        RecyclerView list = coupons.findViewById(R.id.rv_coupons);
        // Exactly one laid-out row means the first user's single coupon, listed once.
        assertTrue(host.viewTree(), host.runUntil(() -> list.getChildCount() == 1, 10_000));
        String tree = host.viewTree();
        // All three texts must appear in the dump, which is also the failure message.
        assertTrue(tree, tree.contains("满30减5") && tree.contains("满 30.00 元可用") && tree.contains("剩29天"));

        list.getChildAt(0).findViewById(R.id.ll_touse).performClick();
        // host.top() is the foremost activity; reaching MainActivity is the sign that 去使用 went
        // home.
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity, 10_000));
    }

    /** The tabs ask for their own status: the unused coupon is not under 已使用, and comes back under 未使用. */
    @Test
    public void eachTabListsItsOwnStatus() {
        LoggedIn.asFirstUser(host);
        Activity coupons = host.launch(new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class));
        RecyclerView list = coupons.findViewById(R.id.rv_coupons);
        TabLayout tabs = coupons.findViewById(R.id.tl_coupon);
        assertTrue(host.runUntil(() -> list.getChildCount() == 1, 10_000));

        // Tab 1 must produce an empty list, proving the tab asks for its own status rather than
        // reusing the loaded rows.
        tabs.getTabAt(1).select();
        assertTrue(host.viewTree(), host.runUntil(() -> list.getChildCount() == 0, 10_000));

        tabs.getTabAt(0).select();
        assertTrue(host.runUntil(() -> list.getChildCount() == 1, 10_000));
        // Back on tab 0 the row is usable again, so its 去使用 button is shown.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_touse).getVisibility());
    }
}
