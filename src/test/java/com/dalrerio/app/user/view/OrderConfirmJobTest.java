/*
 * Drives the order confirmation screen under Robolectric. Each test logs a user in, saves
 * addresses through the backend, fills the cart and walks from the cart tab to
 * OrderConfirmActivity. It then checks the address, coupon, owed difference and delivery-area
 * handling on the way to the payment choice. The public static helpers checkOut, pay and
 * addAddress are shared with the other order tests, so their waiting rules matter beyond this
 * class. Dialogs and popups are always read as the latest one Robolectric recorded, so a check
 * made too early sees the previous window instead.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.main.CartJobTest;
import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.utils.SPUtils_Guide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirming an order from the cart: address, coupon, note, submit, and the payment choice. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmJobTest extends JobTest {


    @Test
    public void confirmWithAddressCouponAndNoteOpensThePaymentChoice() throws Exception {
        LoggedIn.asFirstUser(host);
        addAddress("张三", "13800000001", "广西南宁市青秀区", "民族大道1号");
        CartJobTest.addToCart("105", 2);   // 土鸡蛋 15.00 x 2: the 满30减5 coupon applies
        Activity confirm = checkOut(host);

        // Waits for the name line and the coupon count in one condition, so the address assertion
        // below runs only after both are filled in.
        assertTrue(host.runUntil(() -> "姓名: 张三  电话: 13800000001".equals(text(confirm, R.id.tv_user_name))
                && "1张可用".equals(text(confirm, R.id.tv_coupon)), 10_000));
        assertEquals("广西南宁市青秀区民族大道1号", text(confirm, R.id.tv_user_address));
        confirm.findViewById(R.id.rl_coupon).performClick();
        // Gives the coupon dialog time to show; read too early, getLatestDialog would return an
        // earlier dialog.
        host.run(200);
        Dialog coupons = ShadowDialog.getLatestDialog();
        ListView list = coupons.findViewById(R.id.rv_coupons);
        list.getChildAt(0).findViewById(R.id.ll_coupon_item).performClick();
        // Worked total: 15.00 x 2 = 30.00, less the 5.00 coupon, plus the 3.00 freight noted in
        // the other tests, gives 28.00.
        assertTrue(host.runUntil(() -> "合计: ¥28.00".equals(text(confirm, R.id.tv_final_pay)), 10_000));

        ((EditText) confirm.findViewById(R.id.et_user_remark)).setText("请放门口");
        pay(host, confirm);
        PopupWindow payWay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(payWay.isShowing());

        // Cancelling the payment choice still leaves a placed, unpaid order, which is why the
        // order list opens and shows its 28.00 total.
        PayWayPopup.btnCancel.performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof OnLineOrderActivity, 10_000));
        assertTrue(host.viewTree(), host.runUntil(() -> host.viewTree().contains("28.00"), 10_000));
    }

    @Test
    public void withoutAnAddressThePickerOpensAndAsksForOne() throws Exception {
        // No address is added for this user, so the confirm screen has none to fill and opens the
        // picker by itself.
        LoggedIn.as(host, "13800000002", "123456");
        CartJobTest.addToCart("201", 1);   // 12.00
        Activity confirm = checkOut(host);
        // The picker counts as open once its confirm button exists in the latest showing dialog;
        // its list may still be empty.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_sure) != null, 10_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_sure).performClick();
        assertEquals("需要先选择或添加收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(confirm, R.id.tv_user_address));
    }

    @Test
    public void anOwedDifferenceIsRemindedAndSettledWithTheNextOrderWhichIsPaidBeforeAnother() throws Exception {
        LoggedIn.as(host, "13800000004", "123456");   // owes 2.50 from an earlier order
        addAddress("赵六", "13800000004", "广西南宁市青秀区", "民族大道4号");
        CartJobTest.addToCart("201", 1);   // 12.00 + 3.00
        Activity confirm = checkOut(host);
        // The reminder appears as the confirm screen opens, before any tap.
        assertTrue(host.runUntil(() -> dialogSays("上次订单还有 2.50元的差额需要在本次支付"), 10_000));
        assertEquals("2.50元", text(confirm, R.id.tv_balance));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        pay(host, confirm);
        PayWayPopup.btnCancel.performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof OnLineOrderActivity, 10_000));
        Activity list = host.top();
        // Worked total: 12.00 + 3.00 freight + 2.50 owed = 17.50, with the owed part also shown on
        // its own in tv_last_price.
        assertTrue(host.viewTree(), host.runUntil(() -> "17.50".equals(text(list, R.id.tv_total_coast)), 10_000));
        assertEquals("2.50", text(list, R.id.tv_last_price));

        // while that order waits for payment, no other order can be placed
        host.closeAll();
        CartJobTest.addToCart("201", 1);
        Activity again = checkOut(host);
        // The second confirmation shows 0.00元, so the 2.50 now belongs to the unpaid order and is
        // not asked for twice.
        assertTrue(host.runUntil(() -> "0.00元".equals(text(again, R.id.tv_balance)), 10_000));
        // Clicked directly rather than through pay, which would fail waiting for a payment popup
        // that must not open here.
        again.findViewById(R.id.tv_pay).performClick();
        assertTrue(host.runUntil(() -> dialogSays("存在需要补差价的待支付订单，需要先完成 支付 或 取消。"), 10_000));
    }

    /**
     * Looks only at the latest recorded dialog; an older dialog still on screen beneath a newer
     * one is not checked.
     */
    private static boolean dialogSays(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(message);
    }

    @Test
    public void anOrdinaryUserPaysOnlyForAnAddressInsideTheDeliveryArea() throws Exception {
        LoggedIn.as(host, "13800000003", "123456");   // no special flag: the delivery area is checked
        addAddress("王五", "13800000003", "广西南宁市江南区", "吴圩国际机场");   // the default; outside the area
        addAddress("王五", "13800000003", "广西南宁市青秀区", "民族大道1号");
        CartJobTest.addToCart("201", 1);
        Activity confirm = checkOut(host);
        Dialog picker = picker(host);
        picker.findViewById(R.id.tv_select_sure).performClick();
        // A newer showing dialog, distinct from the picker, is taken as the out-of-area warning.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        Dialog outside = ShadowDialog.getLatestDialog();
        assertEquals("您所选的地址不在派送范围内,请重新选择地址！", text(outside, R.id.tvMessage));
        // While the chosen address is outside the area, the submit button's background is the gray
        // colour.
        assertEquals(confirm.getColor(R.color.gray), payColour(confirm));
        outside.findViewById(R.id.tvBtnRight).performClick();   // 重新选择
        confirm.findViewById(R.id.tv_pay).performClick();
        // After the tap has had time to act, no payment popup may be showing; a null field means
        // none was ever built in this process.
        host.run(500);
        assertTrue(PayWayPopup.popupWindow == null || !PayWayPopup.popupWindow.isShowing());

        confirm.findViewById(R.id.rl_address).performClick();
        ListView addresses = picker(host).findViewById(R.id.lv_address_item);
        View inside = AddressJobTest.row(addresses, "民族大道1号");
        // indexOfChild gives the row's index among the attached children, which matches the
        // adapter position only while the list is scrolled to its top.
        addresses.performItemClick(inside, addresses.indexOfChild(inside), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_sure).performClick();
        // placed inside the area: the submit button turns blue and the order goes to the payment choice
        assertTrue(host.runUntil(() -> payColour(confirm) == confirm.getColor(R.color.colorBlue), 10_000));
        pay(host, confirm);
    }

    private static int payColour(Activity confirm) {
        // Assumes a solid-colour background; any other drawable would throw ClassCastException
        // here.
        return ((ColorDrawable) confirm.findViewById(R.id.tv_pay).getBackground()).getColor();
    }

    /** The address picker, once it lists the saved addresses. */
    private static Dialog picker(AppHost host) {
        // Ready means the latest dialog is showing and its address list has at least one child, so
        // callers can click rows at once.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_address_item) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_address_item)).getChildCount() > 0, 10_000));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the pay button; outside the delivery hours the app asks to confirm a later slot. */
    public static void pay(AppHost host, Activity confirm) {
        // Baselines taken before the tap, so only a dialog or popup opened by this tap counts
        // below.
        Dialog before = ShadowDialog.getLatestDialog();
        PopupWindow earlier = PayWayPopup.popupWindow; // static: an earlier order's popup may still count as showing
        confirm.findViewById(R.id.tv_pay).performClick();
        // Waits for either a new showing popup or any newer dialog; the result is not asserted
        // because both outcomes are handled below.
        host.runUntil(() -> PayWayPopup.popupWindow != earlier && PayWayPopup.popupWindow.isShowing()
                || ShadowDialog.getLatestDialog() != before, 10_000);
        Dialog later = ShadowDialog.getLatestDialog();
        // Only a newly shown dialog with a right button is treated as the later-slot prompt and
        // accepted; with no new dialog, later equals before and this is skipped.
        if (later != before && later.isShowing() && later.findViewById(R.id.tvBtnRight) != null) {
            later.findViewById(R.id.tvBtnRight).performClick();
        }
        // Whatever happened above, the tap must end in a new, showing payment popup.
        assertTrue(host.runUntil(() -> PayWayPopup.popupWindow != earlier && PayWayPopup.popupWindow.isShowing(), 10_000));
    }

    /** From the cart tab, with what the cart holds selected, to the order confirmation. */
    public static Activity checkOut(AppHost host) {
        MainActivity main = (MainActivity) host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.main_discount_layout).performClick();
        assertTrue(host.runUntil(() -> String.valueOf(text(main, R.id.btnSettle)).startsWith("结算("), 10_000));
        CartJobTest.settle(host);
        main.findViewById(R.id.btnSettle).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof OrderConfirmActivity, 10_000));
        return host.top();
    }

    public static String addAddress(String name, String mobile, String region, String detail) throws Exception {
        // The token comes from the app's shared preferences, so a LoggedIn call must come first.
        String token = SPUtils_Guide.getKey(RuntimeEnvironment.getApplication(), "welcomeGuide", "token");
        // The JSON is built by concatenation without escaping, so the arguments must not contain
        // quotes or backslashes.
        String reply = CartJobTest.post("/Api1/user/user_address_add", "{\"app_token\":\"" + token + "\",\"consignee\":\"" + name
                + "\",\"mobile\":\"" + mobile + "\",\"address\":\"" + region + "\",\"address_detail\":\"" + detail + "\"}");
        // Keeps only the digits of the result field, which callers use as the address id; a reply
        // without such a field comes back whole, since replaceAll then matches nothing.
        return reply.replaceAll(".*\"result\":\"([0-9]*)\".*", "$1");
    }
}
