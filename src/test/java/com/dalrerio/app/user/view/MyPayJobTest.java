package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
        assertEquals("200.00元", text(pay, R.id.tv_account_payleft));

        ((EditText) pay.findViewById(R.id.ed_money)).setText("50");
        pay.findViewById(R.id.cb_zfb).performClick();
        pay.findViewById(R.id.btn_top_up).performClick();
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvBtnRight).performClick();
        assertTrue(host.runUntil(() -> "订单签名失败".equals(ShadowToast.getTextOfLatestToast()), 10_000));

        pay.finish();
        assertTrue(host.runUntil(() -> host.top() == main, 10_000));
        host.run(1_000);
        assertEquals("200.00", TranslaferJobTest.balance(main));

        StandInProcess.markPaid(StandInProcess.rechargeTradeNo(LoggedIn.PHONE));
        main.findViewById(R.id.ll_wallet).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof VoucherDetailActivity, 10_000));
        Activity history = host.top();
        // it opens on the user's entries, and a pull asks again as the same user
        ListView items = history.findViewById(R.id.plv_items);
        assertTrue(host.runUntil(() -> items.getAdapter().getCount() == 1, 10_000));
        TextView row = (TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.tv_amount);
        assertEquals("+50.00", row.getText().toString());
        ((SmartRefreshLayout) history.findViewById(R.id.refreshLayout)).autoRefresh();
        host.run(1_500);
        assertEquals(1, items.getAdapter().getCount());
        assertFalse(SPUtils_Guide.getKey(history, "welcomeGuide", "token").isEmpty());
        pickDate(host, history, R.id.tv_start_time, LocalDate.now());
        host.run(1_000);
        assertEquals(1, items.getAdapter().getCount());
        // a range that ends the day before leaves today's entry out
        pickDate(host, history, R.id.tv_end_time, LocalDate.now().minusDays(1));
        assertTrue(host.runUntil(() -> items.getAdapter().getCount() == 0, 10_000));

        history.finish();
        assertTrue(host.runUntil(() -> "250.00".equals(TranslaferJobTest.balance(main)), 10_000));
    }

    @Test
    public void anAmountAndAPaymentMethodAreNeededAndWeChatMustBeInstalled() {
        LoggedIn.asFirstUser(host);
        TranslaferJobTest.openMeTab(host, null);
        Activity pay = TranslaferJobTest.clickMoneyTile(host, 0);

        ((EditText) pay.findViewById(R.id.ed_money)).setText("0.00");
        pay.findViewById(R.id.btn_top_up).performClick();
        assertEquals("请填写购买金额", ShadowToast.getTextOfLatestToast());

        ((EditText) pay.findViewById(R.id.ed_money)).setText("20");
        pay.findViewById(R.id.btn_top_up).performClick();
        assertEquals("请填选择购买方式", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.cb_weix).performClick();
        pay.findViewById(R.id.btn_top_up).performClick();
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnRight).performClick();
        assertEquals("您还没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    private static void pickDate(AppHost host, Activity activity, int pickerId, LocalDate day) {
        activity.findViewById(pickerId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> day.toString().equals(text(activity, pickerId)), 5_000));
    }

}
