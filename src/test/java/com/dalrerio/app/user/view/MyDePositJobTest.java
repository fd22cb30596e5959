/*
 * Runs the cash-out (兑现) flow end to end. The first test binds an Alipay account and a bank card
 * on the binding screen, then cashes out from the deposit screen. Too large an amount is refused;
 * 100 and then 12 succeed, each leaving a record, and the balance falls by each amount plus a fee
 * of one percent. The other tests cover a user with nothing bound and the unbinding of the Alipay
 * account. addBinding and cashOut hold the steps these tests share, while the me tab, money tiles,
 * balance and pay-password entry come from TranslaferJobTest.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.dialog.CommonDialog;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.utils.SharedUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J24: bind an Alipay account and a bank card (兑现绑定), then cash out (兑现) with the pay password:
 * the amount plus the fee leaves the balance and the request shows in the records.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDePositJobTest extends JobTest {

    @Test
    public void bindBothAccountsThenCashOutAHundred() {
        LoggedIn.asFirstUser(host);
        // openMeTab is given the balance 200.00 for the first user; the other tests pass null.
        Activity main = TranslaferJobTest.openMeTab(host, "200.00");

        // Money tile 3 opens the binding screen, as the next assertion checks.
        Activity binds = TranslaferJobTest.clickMoneyTile(host, 3);
        assertTrue(binds instanceof GenerationOfChargeActivity);
        // Gives the binding screen time to load before its add-binding row is clicked.
        host.run(500);
        Activity alipay = addBinding(host, binds, R.id.btn_bind_alipay);
        ((EditText) alipay.findViewById(R.id.et_alipay_code)).setText("zhangsan@example.com");
        ((EditText) alipay.findViewById(R.id.et_alipay_name)).setText("张三");
        alipay.findViewById(R.id.btn_sure_bind).performClick();
        assertTrue(host.runUntil(() -> host.top() == binds, 10_000));
        assertEquals("zhangsan@example.com", text(binds, R.id.tv_alipay_account));
        // the account and the holder's name are kept apart
        assertEquals("zhangsan@example.com", SharedUtils.get(binds, "alipay", ""));

        Activity bank = addBinding(host, binds, R.id.btn_bind_bank);
        bank.findViewById(R.id.img_select_bank_type).performClick();
        // The bank type picker is a PopupWindow whose R.id.lv lists the banks; the first entry is
        // chosen.
        ListView banks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        // performItemClick is given a freshly built view for position 0, so the choice goes
        // through the list's click listener.
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        assertEquals("建设银行", text(bank, R.id.tv_bank_type));
        ((EditText) bank.findViewById(R.id.et_bank_bellow)).setText("民族大道支行");
        ((EditText) bank.findViewById(R.id.et_bank_code)).setText("6217001234567890123");
        ((EditText) bank.findViewById(R.id.et_persion_name)).setText("张三");
        bank.findViewById(R.id.btn_sure_bind).performClick();
        assertTrue(host.runUntil(() -> host.top() == binds, 10_000));
        // The shown card number keeps the first four and the last four digits and masks the
        // middle: 19 digits give 4 + 11 asterisks + 4.
        assertTrue(host.runUntil(() -> "6217**********0123".equals(text(binds, R.id.tv_bank_end_code)), 10_000));
        // With both accounts bound, the add-binding row is hidden.
        assertEquals(View.GONE, binds.findViewById(R.id.ll_add_bind).getVisibility());
        binds.finish();
        assertTrue(host.runUntil(() -> host.top() == main, 10_000));

        // Money tile 2 opens the deposit screen, which shows the same 200.00 balance.
        Activity deposit = TranslaferJobTest.clickMoneyTile(host, 2);
        assertEquals("200.00", text(deposit, R.id.tv_money_left));
        host.run(500);
        // cb_zfb is ticked as the payout method for every cash-out below.
        deposit.findViewById(R.id.cb_zfb).performClick();
        // more than the balance: the backend refuses it
        cashOut(host, deposit, "500", "手续费 5.00");
        assertTrue(host.runUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // After the refusal the latest popup, the one opened for the pay password, is closed with
        // ll_back so the next cashOut starts from the deposit screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_back).performClick();

        cashOut(host, deposit, "100", "手续费 1.00");
        // A successful cash-out opens the record screen.
        assertTrue(host.runUntil(() -> host.top() instanceof PresentRecordActivity, 10_000));
        host.top().finish();
        // Finishing the records returns to the deposit screen for the second cash-out.
        assertTrue(host.runUntil(() -> host.top() == deposit, 10_000));
        // 12 gives a fee of 0.12, again one percent.
        cashOut(host, deposit, "12", "手续费 0.12");
        assertTrue(host.runUntil(() -> host.top() instanceof PresentRecordActivity, 10_000));
        Activity records = host.top();
        // the records load when the user pulls the list down; the header then closes
        ((SmartRefreshLayout) records.findViewById(R.id.refreshLayout)).autoRefresh();
        ListView rows = records.findViewById(R.id.collect_list_shops);
        // Two rows loaded, and a translation back at 0 shows the refresh header has closed.
        assertTrue(host.runUntil(() -> rows.getChildCount() == 2 && rows.getTranslationY() == 0, 10_000));
        rows.requestLayout(); // no next page is asked for until the user scrolls
        host.run(1000);
        // After the layout pass there are still two rows, so no further page was appended.
        assertEquals(2, rows.getChildCount());
        View row = rows.getChildAt(0); // the newest first
        assertEquals("12.00", ((TextView) row.findViewById(R.id.record_money)).getText().toString());
        assertEquals("0.12", ((TextView) row.findViewById(R.id.record_service_fee)).getText().toString());
        assertEquals("申请中", ((TextView) row.findViewById(R.id.record_status)).getText().toString());
        // The older request, 100.00, comes second.
        assertEquals("100.00", ((TextView) rows.getChildAt(1).findViewById(R.id.record_money)).getText().toString());

        records.finish();
        deposit.finish();
        // 200.00 − (100 + 1.00) − (12 + 0.12) = 86.88, read from the me tab once both screens
        // above it are closed.
        assertTrue(host.runUntil(() -> "86.88".equals(TranslaferJobTest.balance(main)), 10_000));
    }

    @Test
    public void withNoAccountBoundTheAppAsksToBindAndRefusesToCashOut() {
        // The second account has no payout account bound.
        LoggedIn.as(host, "13800000002", LoggedIn.PASSWORD);
        TranslaferJobTest.openMeTab(host, null);
        Activity deposit = TranslaferJobTest.clickMoneyTile(host, 2);

        // Opening the deposit screen alone raises the CommonDialog prompt to bind an account.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您还未绑定支付宝或者银行卡！", ((TextView) prompt.findViewById(R.id.tvMessage)).getText().toString());
        // The left button dismisses the prompt and stays on the deposit screen.
        prompt.findViewById(R.id.tvBtnLeft).performClick();

        ((EditText) deposit.findViewById(R.id.ed_money_deposit)).setText("1");
        // With cb_weix ticked, the refusal names the bank card.
        deposit.findViewById(R.id.cb_weix).performClick();
        // The latest popup is recorded so that the check below can show that no pay-password popup
        // was opened.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        deposit.findViewById(R.id.btn_top_up).performClick();
        assertEquals("您还未绑定银行卡！！！", ShadowToast.getTextOfLatestToast());
        // Same popup instance as before the click: the cash-out stopped before asking for the
        // password.
        assertTrue(before == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void anUnboundAlipayAccountDisappears() {
        LoggedIn.as(host, "13800000002", LoggedIn.PASSWORD);
        TranslaferJobTest.openMeTab(host, null);
        Activity binds = TranslaferJobTest.clickMoneyTile(host, 3);
        host.run(500);
        Activity alipay = addBinding(host, binds, R.id.btn_bind_alipay);
        ((EditText) alipay.findViewById(R.id.et_alipay_code)).setText("13800000002");
        ((EditText) alipay.findViewById(R.id.et_alipay_name)).setText("李四");
        alipay.findViewById(R.id.btn_sure_bind).performClick();
        assertTrue(host.runUntil(() -> host.top() == binds, 10_000));
        // The bound Alipay row is now shown.
        assertEquals(View.VISIBLE, binds.findViewById(R.id.ll_alipay_bind).getVisibility());

        binds.findViewById(R.id.ll_translate_alipay).performClick();
        // Tapping the bound Alipay row opens a popup whose btn_bind_bank button reads 解除绑定.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("解除绑定", ((TextView) popup.findViewById(R.id.btn_bind_bank)).getText().toString());
        popup.findViewById(R.id.btn_bind_bank).performClick();
        // The row is hidden once the unbind reply is handled.
        assertTrue(host.runUntil(() -> binds.findViewById(R.id.ll_alipay_bind).getVisibility() == View.GONE, 10_000));
        assertEquals("解除绑定成功！", ShadowToast.getTextOfLatestToast());
        // With nothing bound, the add-binding row is shown again.
        assertEquals(View.VISIBLE, binds.findViewById(R.id.ll_add_bind).getVisibility());
    }

    /**
     * Opens the add-binding popup from binds, which must be the top activity, and checks that the
     * requested button is visible. It clicks the button, waits until some other activity is on
     * top, and returns that activity, the binding form.
     */
    private static Activity addBinding(AppHost host, Activity binds, int button) {
        binds.findViewById(R.id.ll_add_bind).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, popup.findViewById(button).getVisibility());
        popup.findViewById(button).performClick();
        assertTrue(host.runUntil(() -> host.top() != binds, 10_000));
        return host.top();
    }

    /**
     * Types the amount and waits until the fee line shows the expected text, then submits and
     * enters the pay password 123456. It does not wait for the outcome; each caller asserts the
     * toast or the screen that follows.
     */
    private static void cashOut(AppHost host, Activity deposit, String amount, String fee) {
        ((EditText) deposit.findViewById(R.id.ed_money_deposit)).setText(amount);
        assertTrue(host.runUntil(() -> fee.equals(text(deposit, R.id.tv_inspection_money)), 10_000));
        deposit.findViewById(R.id.btn_top_up).performClick();
        TranslaferJobTest.typePayPassword(host, "123456");
    }

}
