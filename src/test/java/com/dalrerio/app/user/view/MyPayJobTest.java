/*
 * Covers buying vouchers (a top-up) and the voucher history. The first test starts a 50 top-up
 * with cb_zfb ticked; it stops at a signing-failure toast and the balance stays 200.00.
 * StandInProcess then marks that trade paid, after which the history shows +50.00 and the me tab
 * 250.00. The test goes on to check the date range and, after eleven more top-ups, paging past ten
 * entries, also after an income-filter switch and a date pick. The second test checks the form's
 * refusals. drag simulates finger drags over a list and is also used by MyCollectJobTest.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.dialog.CommonDialog;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.testing.StandInProcess;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J22: the "me" tab's 购买代金券 opens a top-up that the payment provider leaves unpaid (the balance
 * stays) until the provider reports it paid; the voucher history lists the ledger by date range.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPayJobTest extends JobTest {

    @Test
    public void aTopUpCountsOnlyOncePaidAndThenShowsInTheHistory() throws Exception {
        LoggedIn.asFirstUser(host);
        Activity main = TranslaferJobTest.openMeTab(host, "200.00");
        Activity pay = TranslaferJobTest.clickMoneyTile(host, 0);
        // The top-up screen shows the balance with a 元 suffix.
        assertEquals("200.00元", text(pay, R.id.tv_account_payleft));

        ((EditText) pay.findViewById(R.id.ed_money)).setText("50");
        pay.findViewById(R.id.cb_zfb).performClick();
        pay.findViewById(R.id.btn_top_up).performClick();
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvBtnRight).performClick();
        // The payment step stops with this toast, so the order is left unpaid.
        assertTrue(host.runUntil(() -> "订单签名失败".equals(ShadowToast.getTextOfLatestToast()), 10_000));

        pay.finish();
        assertTrue(host.runUntil(() -> host.top() == main, 10_000));
        host.run(1_000);
        // A second later the balance is still 200.00: an unpaid order adds nothing.
        assertEquals("200.00", TranslaferJobTest.balance(main));

        // The recharge trade for LoggedIn.PHONE is marked paid, so it now counts.
        StandInProcess.markPaid(StandInProcess.rechargeTradeNo(LoggedIn.PHONE));
        main.findViewById(R.id.ll_wallet).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof VoucherDetailActivity, 10_000));
        Activity history = host.top();
        // it opens on the user's entries, and a pull asks again as the same user
        ListView items = history.findViewById(R.id.plv_items);
        assertTrue(host.runUntil(() -> items.getAdapter().getCount() == 1, 10_000));
        assertEquals(List.of("+50.00"), amounts(items));
        ((SmartRefreshLayout) history.findViewById(R.id.refreshLayout)).autoRefresh();
        host.run(1_500);
        // A pull-to-refresh must replace the entries, not add to them: still one.
        assertEquals(1, items.getAdapter().getCount());
        // The session token is still stored after the refresh.
        assertFalse(SPUtils_Guide.getKey(history, "welcomeGuide", "token").isEmpty());
        pickDate(host, history, R.id.tv_start_time, LocalDate.now());
        host.run(1_000);
        // A start date of today keeps today's entry.
        assertEquals(1, items.getAdapter().getCount());
        // a range that ends the day before leaves today's entry out
        pickDate(host, history, R.id.tv_end_time, LocalDate.now().minusDays(1));
        assertTrue(host.runUntil(() -> items.getAdapter().getCount() == 0, 10_000));

        history.finish();
        // 200.00 + 50 = 250.00 once the history closes.
        assertTrue(host.runUntil(() -> "250.00".equals(TranslaferJobTest.balance(main)), 10_000));

        // past a page of entries the end of the list asks for the next page, also after a filter change
        String token = SPUtils_Guide.getKey(main, "welcomeGuide", "token");
        // Eleven more top-ups of 1 to 11 bring the total to twelve entries, more than one page of
        // ten.
        for (int amount = 1; amount <= 11; amount++) {
            StandInProcess.topUp(token, amount + "");
        }
        List<String> newestFirst = new ArrayList<>();
        // Expected order, newest first: +11.00 down to +1.00, then the earlier +50.00.
        for (int amount = 11; amount >= 1; amount--) newestFirst.add("+" + amount + ".00");
        newestFirst.add("+50.00");
        main.findViewById(R.id.ll_wallet).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof VoucherDetailActivity && host.top() != history, 10_000));
        Activity pages = host.top();
        ListView list = pages.findViewById(R.id.plv_items);
        // The first page holds ten entries.
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 10, 10_000));
        drag(host, pages, list, true, 3);
        // Three drags reach the end and load page 2: all twelve entries, in order, none repeated.
        assertEquals(newestFirst, amounts(list));
        // rl_inout opens the type choice; tv_income and then tv_inout switch to income and back to
        // all.
        pages.findViewById(R.id.rl_inout).performClick();
        host.run(100);
        pages.findViewById(R.id.tv_income).performClick();
        host.run(1_000);
        pages.findViewById(R.id.tv_inout).performClick();
        host.run(1_000);
        // The switch back reloads from page 1, so ten entries.
        assertEquals(10, list.getAdapter().getCount());
        drag(host, pages, list, false, 2); // back up the list, short of its top, and down to its end
        drag(host, pages, list, true, 3);
        assertEquals(newestFirst, amounts(list));
        // a date picked at the end of the list, keeping every entry, still lets a drag to the end ask for page 2
        pickDate(host, pages, R.id.tv_start_time, LocalDate.now());
        // A start date of today keeps every entry but reloads page 1.
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 10, 10_000));
        drag(host, pages, list, true, 3);
        assertEquals(newestFirst, amounts(list));
    }

    @Test
    public void anAmountAndAPaymentMethodAreNeededAndWeChatMustBeInstalled() {
        LoggedIn.asFirstUser(host);
        TranslaferJobTest.openMeTab(host, null);
        Activity pay = TranslaferJobTest.clickMoneyTile(host, 0);

        ((EditText) pay.findViewById(R.id.ed_money)).setText("0.00");
        // 0.00 counts as no amount.
        pay.findViewById(R.id.btn_top_up).performClick();
        assertEquals("请填写购买金额", ShadowToast.getTextOfLatestToast());

        ((EditText) pay.findViewById(R.id.ed_money)).setText("20");
        pay.findViewById(R.id.btn_top_up).performClick();
        // An amount with no payment method ticked is refused.
        assertEquals("请填选择购买方式", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.cb_weix).performClick();
        pay.findViewById(R.id.btn_top_up).performClick();
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnRight).performClick();
        // Under the test runtime no WeChat client is installed, so the confirm ends with this
        // toast.
        assertEquals("您还没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    /** The user drags the list by its height, up (on to later rows) or down, each time letting go and waiting. */
    static void drag(AppHost host, Activity activity, ListView list, boolean up, int times) {
        // The list's position in the window locates the gesture, because events go to the decor
        // view and pass through the whole view tree.
        int[] at = new int[2];
        list.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        // x is the list's horizontal centre; top and bottom sit 5 px inside the list so every
        // point lands on it.
        float x = at[0] + list.getWidth() / 2f, bottom = at[1] + list.getHeight() - 5f, top = at[1] + 5f;
        float from = up ? bottom : top, to = up ? top : bottom;
        for (int drag = 0; drag < times; drag++) {
            // Every event of one gesture shares the down time t.
            long t = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int step = 1; step <= 10; step++) {
                // Ten moves, 20 ms apart, each a tenth of the way; for a 1000 px span, step 5 is
                // 500 px from the start.
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
            }
            // The finger lifts at t + 220, 20 ms after the last move.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, to, 0));
            // One second for the fling and any page request it sets off.
            host.run(1_000);
        }
    }

    /**
     * Builds every row through adapter.getView with no recycled view, so off-screen rows are read
     * too, and collects their tv_amount texts.
     */
    private static List<String> amounts(ListView list) {
        List<String> amounts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            amounts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_amount)).getText().toString());
        }
        return amounts;
    }

    private static void pickDate(AppHost host, Activity activity, int pickerId, LocalDate day) {
        activity.findViewById(pickerId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months run 0 to 11 and LocalDate's 1 to 12, hence the minus one.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker field must show the date as LocalDate.toString gives it, yyyy-MM-dd.
        assertTrue(host.runUntil(() -> day.toString().equals(text(activity, pickerId)), 5_000));
    }

}
