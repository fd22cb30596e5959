/*
 * Pays orders through the payment-choice popup and checks each outcome against the backend wallet
 * balance and the order list. Most tests place an unpaid order with newOrder, open the 待付款 tab
 * with unpaidList, press the first visible pay button and choose a method on PayWayPopup. The
 * wallet path continues through WalletPayDialog and the popup keypad that typePayPassword presses.
 * The static addressId, logIn, newOrder, money and firstOrderButton are shared with
 * OrderListJobTest, which depends on their behaviour.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.ExpandableListView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.main.CartJobTest;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.testing.StandInProcess;
import com.dalrerio.app.user.utils.SPUtils_Guide;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying an order: the wallet (pay password) pays for real, cash on delivery sends it unpaid, and
 * the payment providers (WeChat, Alipay) leave it unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest extends JobTest {

    /**
     * Shared with OrderListJobTest and kept across tests, so each class adds its address only
     * once.
     */
    static String addressId;
    @BeforeClass
    public static void forgetTheAddress() {
        // Cleared per class so a value left by another test class in the same JVM is not reused.
        PayJobTest.addressId = null;
    }

    @Test
    public void walletPaysTheConfirmedOrderWithThePayPassword() throws Exception {
        logIn();
        CartJobTest.addToCart("105", 1);   // 15.00 + 3.00 freight
        Activity confirm = OrderConfirmJobTest.checkOut(host);
        assertTrue(host.runUntil(() -> text(confirm, R.id.tv_user_name).startsWith("姓名"), 10_000));
        String before = money();
        OrderConfirmJobTest.pay(host, confirm);

        PayWayPopup.btnPersional.performClick();
        // Worked amount: 15.00 + 3.00 freight = 18.00, shown by the dialog as "18.0".
        assertEquals("18.0", WalletPayDialog.orderMoneyView.getText().toString());
        WalletPayDialog.commitButton.performClick();
        // The keypad popup must be the latest one shown, since typePayPassword presses keys on it.
        typePayPassword(host, "123456");

        assertTrue(host.runUntil(() -> "支付成功！".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertTrue(host.runUntil(() -> host.top() instanceof OnLineOrderActivity
                && host.viewTree().contains("(支付方式：余额支付)"), 10_000));
        // The balance must fall by exactly 18.00; the string comparison also needs the same
        // decimal places, e.g. "100.00" less "18.00" gives "82.00".
        assertEquals(new java.math.BigDecimal(before).subtract(new java.math.BigDecimal("18.00")).toPlainString(), money());
    }

    @Test
    public void cashOnDeliverySendsTheOrderUnpaid() throws Exception {
        logIn();
        newOrder("102", 3);   // 11.40 + 3.00
        Activity list = unpaidList(host);
        firstOrderButton(list, R.id.btn_pay).performClick();
        PayWayPopup.btnPayReciveGood.performClick();

        assertTrue(host.runUntil(() -> "下单成功，请在收货时付款".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        host.closeAll();
        // Tab "2" is where a cash-on-delivery order waits, labelled with its payment type.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), OnLineOrderActivity.class).putExtra("order_status", "2"));
        assertTrue(host.runUntil(() -> host.viewTree().contains("(支付方式：货到付款)"), 10_000));
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() throws Exception {
        logIn();
        String before = money();
        String sn = newOrder("103", 3);   // 12.60 + 3.00
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature("0123456789abcdef")};
        // Registers the package so the app finds that payment app installed and starts its
        // payment, which here ends in 支付失败.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        Activity list = unpaidList(host);
        firstOrderButton(list, R.id.btn_pay).performClick();
        PayWayPopup.btnPickWx.performClick();
        assertTrue(host.runUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10_000));

        host.closeAll();
        Activity again = unpaidList(host);
        firstOrderButton(again, R.id.btn_pay).performClick();
        PayWayPopup.btnTakeZfb.performClick();
        // The second provider's failure is recognised as a new toast that differs from the first
        // one's text, then checked to contain 失败.
        assertTrue(host.runUntil(() -> ShadowToast.shownToastCount() > 0 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("失败"));

        host.closeAll();
        unpaidList(host);
        assertTrue(host.viewTree(), host.viewTree().contains(sn));
        // Neither provider moved money, and the order is still on the unpaid tab.
        assertEquals(before, money());
    }

    @Test
    public void walletRefusesAWrongPasswordAndAShortBalanceAndTheOrderStaysUnpaid() throws Exception {
        logIn();
        String before = money();
        // Worked amount: 201.60 + 3.00 = 204.60 is what the wallet must refuse for lack of
        // balance.
        String sn = newOrder("106", 12);   // 201.60 + 3.00: more than the wallet holds
        Activity list = unpaidList(host);
        firstOrderButton(list, R.id.btn_pay).performClick();
        PayWayPopup.btnPersional.performClick();
        WalletPayDialog.commitButton.performClick();
        typePayPassword(host, "123450");
        assertTrue(host.runUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        keypad.findViewById(R.id.ll_delete).performClick();
        // Deleting the last digit of "123450" and typing "6" makes "123456", the right password,
        // so the next failure can only come from the balance.
        typePayPassword(host, "6");

        assertTrue(host.runUntil(() -> "余额不足,支付失败！".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertEquals(before, money());
        host.closeAll();
        unpaidList(host);
        assertTrue(host.viewTree().contains(sn));
    }

    @Test
    public void withoutAPayPasswordTheWalletAsksToSetOne() throws Exception {
        LoggedIn.as(host, "13800000002", "123456");   // user 2 has set no pay password
        // User 2 gets an address of their own, since the shared addressId belongs to the first
        // user.
        newOrder(OrderConfirmJobTest.addAddress("李四", "13800000002", "广西南宁市青秀区", "民族大道2号"), "202", 2);
        firstOrderButton(unpaidList(host), R.id.btn_pay).performClick();
        PayWayPopup.btnPersional.performClick();
        WalletPayDialog.commitButton.performClick();

        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您还没有设置支付密码，现在去设置么？", text(ask, R.id.tv_content));
        ask.findViewById(R.id.tv_commit).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof ChangePassWordActivity, 10_000));
        // The password screen is opened with type "setting", the mode for a first password.
        assertEquals("setting", host.top().getIntent().getStringExtra("type"));
    }

    void logIn() throws Exception {
        LoggedIn.asFirstUser(host);
        if (addressId == null) {
            addressId = OrderConfirmJobTest.addAddress("张三", "13800000001", "广西南宁市青秀区", "民族大道1号");
        }
    }

    /** Types the digits on the pay password popup's keypad. */
    static void typePayPassword(AppHost host, String digits) {
        // Uses the latest popup Robolectric recorded, so the keypad must have opened after any
        // other popup.
        View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] keys = {R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9};
        for (char c : digits.toCharArray()) {
            // Each digit picks its key by its value, e.g. '6' - '0' = 6 selects tv6; any character
            // other than 0-9 would index outside the array.
            keypad.findViewById(keys[c - '0']).performClick();
        }
    }

    /** The order list on its 待付款 tab, newest first. */
    static Activity unpaidList(AppHost host) {
        Activity list = host.launch(new Intent(RuntimeEnvironment.getApplication(), OnLineOrderActivity.class)
                .putExtra("order_status", "1"));
        // Ready once any order row shows a visible pay button.
        assertTrue(host.runUntil(() -> firstOrderButton(list, R.id.btn_pay) != null, 10_000));
        return list;
    }

    static View firstOrderButton(Activity list, int id) {
        ExpandableListView orders = list.findViewById(R.id.elv_items);
        // Only rows currently attached to the list are checked, so an order scrolled out of view
        // is not found.
        for (int i = 0; i < orders.getChildCount(); i++) {
            View button = orders.getChildAt(i).findViewById(id);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        // Returns null when no attached row has a visible button with that id; unpaidList waits on
        // this.
        return null;
    }

    /** Submits an unpaid order of those goods through the backend; returns its order_sn. */
    static String newOrder(String goodsId, int num) throws Exception {
        return newOrder(addressId, goodsId, num);
    }

    /** Submits an unpaid order of those goods to that address through the backend; returns its order_sn. */
    public static String newOrder(String address, String goodsId, int num) throws Exception {
        CartJobTest.addToCart(goodsId, num);
        String token = SPUtils_Guide.getKey(RuntimeEnvironment.getApplication(), "welcomeGuide", "token");
        // Submits with no coupon, an empty note and immediate delivery; the arguments are
        // concatenated without escaping.
        String reply = CartJobTest.post("/Api1/Cart/submit_order", "{\"app_token\":\"" + token + "\",\"address_id\":\""
                + address + "\",\"coupon\":\"0\",\"note\":\"\",\"appointment\":\"立即送出\"}");
        // Keeps the order_sn of capital letters and digits; a reply without one comes back whole.
        return reply.replaceAll(".*\"order_sn\":\"([A-Z0-9]*)\".*", "$1");
    }

    static String money() throws Exception {
        String token = SPUtils_Guide.getKey(RuntimeEnvironment.getApplication(), "welcomeGuide", "token");
        String reply = CartJobTest.post("/Api1/user/personal_center", "{\"app_token\":\"" + token + "\"}");
        // Returns the balance as the backend formats it, or the whole reply when no user_money
        // field matches.
        return reply.replaceAll(".*\"user_money\":\"([0-9.]*)\".*", "$1");
    }
}
