/*
 * Tests the wallet transfer screen (TranslaferActivity), opened from the "me" tab's money grid.
 * The tests show that a transfer moves balance from one user to another, that a wrong pay password
 * moves nothing, and that an unknown or changed receiver mobile blocks the confirm popup.
 * openMeTab launches MainActivity and waits for the balance text. clickMoneyTile opens the tile at
 * a grid position. openTransfer fills the form and confirms the first popup, and typePayPassword
 * taps the keypad popup that comes next. balance reads the account text, or an empty string while
 * that view is absent, and the waits treat the empty string as not yet loaded.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowToast;

/** J23: the "me" tab's 转赠 gives wallet balance to another user, confirmed with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class TranslaferJobTest extends JobTest {

    @Test
    public void givingFiveMovesItFromUserOneToUserTwo() {
        LoggedIn.asFirstUser(host);
        // Waiting for exactly 200.00 starts the test from a known balance.
        Activity main = openMeTab(host, "200.00");

        Activity transfer = openTransfer(host, "13800000002", "5", "谢谢");
        typePayPassword(host, "123456");

        assertTrue(host.runUntil(() -> "转赠成功！".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // On success the transfer screen finishes, leaving the main screen on top.
        assertTrue(host.runUntil(() -> host.top() == main, 10_000));
        assertTrue(transfer.isDestroyed());

        // the screen closes before the reply: the history, filtered to 转赠, shows the gift, and back
        // on the "me" tab the balance has dropped
        main.findViewById(R.id.ll_wallet).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof VoucherDetailActivity, 10_000));
        Activity history = host.top();
        // tv_winrange opens the filter choices, and tv_win5 is the gift filter. The 300 ms pause
        // comes before tapping it.
        history.findViewById(R.id.tv_winrange).performClick();
        TextView gifts = history.findViewById(R.id.tv_win5);
        assertEquals("转赠", gifts.getText().toString());
        host.run(300);
        gifts.performClick();
        ListView items = history.findViewById(R.id.plv_items);
        assertTrue(host.runUntil(() -> items.getAdapter().getCount() == 1, 10_000));
        // getView builds the row apart from the list, just to read its fields.
        View row = items.getAdapter().getView(0, null, items);
        // The amount is signed as an outgoing -5.00. The remark joins the receiver's mobile with
        // the typed note.
        assertEquals("-5.00", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("转赠给13800000002 谢谢", ((TextView) row.findViewById(R.id.tv_remark)).getText().toString());
        history.finish();
        // Once the history closes, the "me" tab reads 200.00 − 5 = 195.00.
        assertTrue(host.runUntil(() -> "195.00".equals(balance(main)), 10_000));

        LoggedIn.as(host, "13800000002", LoggedIn.PASSWORD);
        // Logging in again on the same main screen switches the tab to the receiver, whose balance
        // must read 5.00.
        assertTrue(host.runUntil(() -> "5.00".equals(balance(main)), 10_000));
    }

    @Test
    public void aWrongPayPasswordIsRefusedAndNothingMoves() {
        LoggedIn.asFirstUser(host);
        Activity main = openMeTab(host, null);
        String before = balance(main);

        Activity transfer = openTransfer(host, "13800000002", "1", "");
        typePayPassword(host, "654321");

        assertTrue(host.runUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        host.run(500);
        // A refused password leaves the transfer screen open, so the test finishes it by hand.
        assertFalse(transfer.isFinishing());
        transfer.finish();
        assertTrue(host.runUntil(() -> host.top() == main, 10_000));
        // One second gives any late update a chance to arrive before the balance is compared.
        host.run(1_000);
        assertEquals(before, balance(main));
    }

    @Test
    public void anUnknownMobileIsNoReceiver() {
        LoggedIn.asFirstUser(host);
        openMeTab(host, null);
        Activity transfer = clickMoneyTile(host, 1);
        ((EditText) transfer.findViewById(R.id.ed_account_translate)).setText("13899999999");
        // Typing the mobile triggers a lookup. An unknown number produces a toast without the
        // trailing exclamation mark.
        assertTrue(host.runUntil(() -> "该用户未在本平台注册".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        ((EditText) transfer.findViewById(R.id.tv_money_translafer)).setText("1");
        // Clearing the toasts means the next assertion can only see the toast raised by the
        // button.
        ShadowToast.reset();
        transfer.findViewById(R.id.btn_top_up).performClick();
        // The button's refusal toast is checked immediately after the click, and the screen stays
        // on top.
        assertEquals("该用户未在本平台注册！", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == transfer);
    }

    @Test
    public void changingTheMobileDropsTheEarlierReceiver() {
        LoggedIn.as(host, "13800000002", LoggedIn.PASSWORD);
        Activity main = openMeTab(host, null);
        String before = balance(main);
        LoggedIn.asFirstUser(host);
        // Waiting for the shown balance to change proves the tab reloaded for user one. This
        // relies on the two users having different balances.
        assertTrue(host.runUntil(() -> !before.equals(balance(main)), 10_000));

        Activity transfer = clickMoneyTile(host, 1);
        EditText mobile = transfer.findViewById(R.id.ed_account_translate);
        mobile.setText("13800000002");
        // A non-empty receiver name means the first lookup found a registered user.
        assertTrue(host.runUntil(() -> !text(transfer, R.id.tv_account_name).isEmpty(), 10_000));
        mobile.setText("13800000003");
        ((EditText) transfer.findViewById(R.id.tv_money_translafer)).setText("5");
        ShadowToast.reset();
        transfer.findViewById(R.id.btn_top_up).performClick();
        // After the mobile changes to an unregistered one, the earlier receiver is not used and
        // the submit is refused.
        assertEquals("该用户未在本平台注册！", ShadowToast.getTextOfLatestToast());
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // No confirm popup may be showing. A null popup also passes.
        assertTrue(confirm == null || !confirm.isShowing());

        transfer.finish();
        LoggedIn.as(host, "13800000002", LoggedIn.PASSWORD);
        // User two's balance matches the value recorded at the start, so nothing was sent.
        assertTrue(host.runUntil(() -> before.equals(balance(main)), 10_000));
    }

    /** Opens the main screen's "me" tab and waits until it shows the balance (any, when null). */
    static Activity openMeTab(AppHost host, String balance) {
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.main_me_layout).performClick();
        // When balance is null, any non-empty account text ends the wait. The timeout is longer
        // here because the tab loads on first open.
        assertTrue(host.runUntil(() -> balance == null ? !balance(main).isEmpty() : balance.equals(balance(main)), 20_000));
        return main;
    }

    static String balance(Activity main) {
        TextView account = main.findViewById(R.id.tv_account);
        // Returns an empty string while the tab's account view is not inflated, rather than
        // failing.
        return account == null ? "" : account.getText().toString();
    }

    static Activity clickMoneyTile(AppHost host, int position) {
        Activity main = host.top();
        GridView grid = main.findViewById(R.id.gvMoney);
        // The position is passed both as the clicked position and as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        assertTrue(host.runUntil(() -> host.top() != main, 10_000));
        return host.top();
    }

    private static Activity openTransfer(AppHost host, String mobile, String amount, String remark) {
        Activity transfer = clickMoneyTile(host, 1);
        assertTrue(transfer instanceof TranslaferActivity);
        TextView name = transfer.findViewById(R.id.tv_account_name);
        ((EditText) transfer.findViewById(R.id.ed_account_translate)).setText(mobile);
        // A non-empty receiver name means the mobile lookup is done.
        assertTrue(host.runUntil(() -> name.getText().length() > 0, 10_000));
        ((EditText) transfer.findViewById(R.id.tv_money_translafer)).setText(amount);
        ((EditText) transfer.findViewById(R.id.ed_remark)).setText(remark);
        transfer.findViewById(R.id.btn_top_up).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(confirm != null && confirm.isShowing());
        // The confirm popup names the paying account, LoggedIn.PHONE. btn_commit then brings up
        // the keypad.
        assertEquals(LoggedIn.PHONE, ((TextView) confirm.getContentView().findViewById(R.id.order_acount)).getText().toString());
        confirm.getContentView().findViewById(R.id.btn_commit).performClick();
        return transfer;
    }

    static void typePayPassword(AppHost host, String digits) {
        PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup must be the keypad, which is checked by its tv0 key.
        assertTrue(keypad.getContentView().findViewById(R.id.tv0) != null);
        host.run(300);
        int[] keys = {R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9};
        for (char c : digits.toCharArray()) {
            // c - '0' turns a digit character into its key index, for example '6' gives tv6. A
            // non-digit character falls outside the array.
            View key = keypad.getContentView().findViewById(keys[c - '0']);
            key.performClick();
        }
    }
}
