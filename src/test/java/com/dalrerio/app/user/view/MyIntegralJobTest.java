/*
 * Covers the points centre. The first user starts with 600.00 points; exchanging the first item
 * lowers this to 500.00, shows 兑换成功, leaves a single exchange record and puts a 100-point entry in
 * the history. The filter test exchanges once, then checks that the history's 获得 choice lists
 * nothing and its 消耗 choice lists the exchange. A user with 0.00 points is refused with the
 * backend's message and keeps the balance. Each exchange is confirmed with the dialog's right
 * button, and pick opens the history's type menu and chooses a position.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J20 points: the points shop, exchange records, and the points history with its type filter. */
@RunWith(RobolectricTestRunner.class)
public class MyIntegralJobTest extends JobTest {

    @Test
    public void exchangingGoodsSpendsPointsAndLeavesARecord() {
        LoggedIn.asFirstUser(host);
        Activity centre = host.launch(new Intent(RuntimeEnvironment.getApplication(), MyIntegralActivity.class));
        TextView left = centre.findViewById(R.id.tv_integral_left);
        ListView items = centre.findViewById(R.id.lv_items);
        // Waits for both the balance and the item list to load before clicking.
        assertTrue(host.runUntil(() -> "600.00".contentEquals(left.getText()) && items.getChildCount() > 0, 10_000));
        assertTrue(host.viewTree(), host.viewTree().contains("环保购物袋"));

        // In these rows the exchange button carries the id tv_delete_collect.
        items.getChildAt(0).findViewById(R.id.tv_delete_collect).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The right button confirms the exchange.
        confirm.findViewById(R.id.tvBtnRight).performClick();
        assertTrue(host.runUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // 600.00 − 100 = 500.00.
        assertTrue(host.runUntil(() -> "500.00".contentEquals(left.getText()), 10_000));

        // The record tab refills the same lv_items list, so items now holds exchange records.
        centre.findViewById(R.id.ll_exchange_record).performClick();
        // x1 is the quantity of the single exchange.
        assertTrue(host.viewTree(), host.runUntil(() -> items.getChildCount() > 0
                && "x1".contentEquals(((TextView) items.getChildAt(0).findViewById(R.id.tv_num)).getText()), 10_000));
        host.run(1_000); // the list asks for more at once: that must not repeat the record
        // The adapter total must stay at one, so the extra load did not append the record again.
        assertEquals(host.viewTree(), 1, items.getAdapter().getCount());
        // In record rows the goods name sits in tv_date.
        assertEquals("环保购物袋", ((TextView) items.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("未发货", ((TextView) items.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());

        centre.findViewById(R.id.view_simple_title_lin_right).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof IntegralDetailsActivity, 5_000));
        Activity details = host.top();
        // The details screen agrees with the centre: 600.00 total, 100.00 used, 500.00 left.
        assertEquals("500.00", ((TextView) details.findViewById(R.id.tv_integral_left)).getText().toString());
        assertEquals("总积分600.00", ((TextView) details.findViewById(R.id.tv_local_integral)).getText().toString());
        assertEquals("已使用100.00", ((TextView) details.findViewById(R.id.tv_use_integral)).getText().toString());
        assertTrue(host.viewTree(), host.runUntil(() -> host.viewTree().contains("兑换环保购物袋"), 10_000));
        // The history shows the exchange as a spending of 100.
        assertTrue(host.viewTree().contains("\"-100\""));
    }

    /** The history's filter: 获得 lists no spending, 消耗 lists it. */
    @Test
    public void historyFilterAsksForTheChosenType() {
        LoggedIn.asFirstUser(host);
        Activity centre = host.launch(new Intent(RuntimeEnvironment.getApplication(), MyIntegralActivity.class));
        ListView items = centre.findViewById(R.id.lv_items);
        assertTrue(host.runUntil(() -> items.getChildCount() > 0, 10_000));
        items.getChildAt(0).findViewById(R.id.tv_delete_collect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnRight).performClick();
        assertTrue(host.runUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()), 10_000));

        // Launched directly rather than from the title button.
        Activity details = host.launch(new Intent(RuntimeEnvironment.getApplication(), IntegralDetailsActivity.class));
        assertTrue(host.runUntil(() -> host.viewTree().contains("兑换环保购物袋"), 10_000));

        ListView history = details.findViewById(R.id.refresh_view);
        // Position 1 is 获得; the only entry is a spending, so the list must come back empty.
        pick(host, details, 1);
        assertTrue(host.viewTree(), host.runUntil(() -> history.getAdapter().getCount() == 0, 10_000));

        // Position 2 is 消耗, which must list the exchange again.
        pick(host, details, 2);
        assertTrue(host.viewTree(), host.runUntil(() -> history.getAdapter().getCount() > 0, 10_000));
        assertTrue(host.viewTree().contains("兑换环保购物袋"));
    }

    /** Without enough points the backend refuses and its message is shown; the balance stays. */
    @Test
    public void tooFewPointsIsRefused() {
        LoggedIn.as(host, "13800000002", LoggedIn.PASSWORD);
        Activity centre = host.launch(new Intent(RuntimeEnvironment.getApplication(), MyIntegralActivity.class));
        TextView left = centre.findViewById(R.id.tv_integral_left);
        ListView items = centre.findViewById(R.id.lv_items);
        // The second user has 0.00 points, but the items still load.
        assertTrue(host.runUntil(() -> "0.00".contentEquals(left.getText()) && items.getChildCount() > 0, 10_000));

        items.getChildAt(0).findViewById(R.id.tv_delete_collect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnRight).performClick();
        assertTrue(host.runUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        host.run(500);
        // After the refusal and a pause, the balance is unchanged.
        assertEquals("0.00", left.getText().toString());
    }

    /**
     * Opens the type menu from select_type, asserts it is showing, and clicks the entry at
     * position, which also serves as the id. The short run lets the click take effect; callers
     * then wait for the new list.
     */
    private static void pick(AppHost host, Activity details, int position) {
        details.findViewById(R.id.select_type).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView list = menu.getContentView().findViewById(R.id.lv);
        list.performItemClick(null, position, position);
        host.run(100);
    }
}
