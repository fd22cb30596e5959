/*
 * Exercises the order list screen, each test opening OnLineOrderActivity on one status tab after
 * the order it needs has been placed and moved on through the backend. Orders come from
 * PayJobTest.newOrder, and both classes share the static PayJobTest.addressId, so the address is
 * saved once and reused by later tests in this class. Results are read three ways: the full view
 * tree, only the visible texts through shown, and direct backend calls for the wallet and the
 * comment. The shown helpers are also used by PreorderJobTest.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.amap.api.maps2d.model.LatLng;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.main.CartJobTest;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.testing.StandInProcess;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.webView.MyWebViewActivity;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order list: its tabs, cancel, refund, evaluate, track the courier, the web detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderListJobTest extends JobTest {

    @BeforeClass
    public static void forgetTheAddress() {
        // The static id survives from earlier test classes in the same JVM; clearing it makes the
        // first logIn here save an address again rather than reuse an id from another class.
        PayJobTest.addressId = null;
    }

    @Test
    public void cancelAnUnpaidOrder() throws Exception {
        logIn();
        String sn = PayJobTest.newOrder("102", 3);
        Activity list = tab("1");
        // viewTree includes hidden views, so this only proves the order was loaded; later checks
        // use shown for what is visible.
        assertTrue(host.viewTree().contains(sn));
        assertEquals("取消订单", text(list, R.id.btn_cancel));
        confirm(PayJobTest.firstOrderButton(list, R.id.btn_cancel));

        assertTrue(host.runUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertTrue(host.runUntil(() -> !shown(list).contains(sn), 10_000));
        host.closeAll();
        Activity all = tab("0");
        // On the 全部 tab a cancelled order stays listed, now carrying its cancelled state text.
        assertTrue(shown(all), shown(all).contains(sn) && shown(all).contains("已取消"));
    }

    @Test
    public void refundAPaidOrderReturnsTheMoneyToTheWallet() throws Exception {
        logIn();
        String before = PayJobTest.money();
        String sn = PayJobTest.newOrder("103", 3);   // 12.60 + 3.00
        StandInProcess.markPaid(sn);
        Activity list = tab("2");
        assertTrue(host.viewTree().contains(sn));
        assertEquals("申请退款", text(list, R.id.btn_cancel));
        confirm(PayJobTest.firstOrderButton(list, R.id.btn_cancel));

        assertTrue(host.runUntil(() -> "退款成功，款项已退回账户余额".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertTrue(host.runUntil(() -> !shown(list).contains(sn), 10_000));
        // Worked refund: 12.60 + 3.00 freight = 15.60 returned; the comparison is of strings, so
        // the backend must report the same decimal places as before plus 15.60 yields.
        assertEquals(new BigDecimal(before).add(new BigDecimal("15.60")).toPlainString(), PayJobTest.money());
    }

    @Test
    public void aCashOnDeliveryOrderAwaitingDeliveryIsCancelledNotRefunded() throws Exception {
        logIn();
        String sn = PayJobTest.newOrder("201", 1);
        // Switches the order to cash on delivery through the backend, so it appears on the
        // awaiting-delivery tab without any payment.
        CartJobTest.post("/Api1/Payment/arrive_pay", "{\"app_token\":\"" + token() + "\",\"order_sn\":\"" + sn + "\"}");
        Activity list = tab("2");
        assertTrue(shown(list).contains("(支付方式：货到付款)"));
        // For this payment type the button offers cancelling, where a wallet-paid order on the
        // same tab offers a refund.
        assertEquals("取消订单", text(list, R.id.btn_cancel));
        confirm(PayJobTest.firstOrderButton(list, R.id.btn_cancel));
        assertTrue(host.runUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertTrue(host.runUntil(() -> !shown(list).contains(sn), 10_000));
    }

    @Test
    public void evaluateAFinishedOrder() throws Exception {
        logIn();
        String sn = PayJobTest.newOrder("104", 5);
        StandInProcess.markPaid(sn);
        StandInProcess.ship(sn);
        // The order is confirmed as received with order_id set to the sn, which brings it to the
        // finished tab with an evaluate button.
        CartJobTest.post("/Api1/user/order_confirm", "{\"app_token\":\"" + token() + "\",\"order_id\":\"" + sn + "\"}");
        Activity list = tab("4");
        assertEquals("去评价", text(list, R.id.btn_pay));
        PayJobTest.firstOrderButton(list, R.id.btn_pay).performClick();
        host.run(200);
        Dialog evaluate = ShadowDialog.getLatestDialog();
        ((ViewGroup) evaluate.findViewById(R.id.rb_rank)).getChildAt(4).performClick();
        ((ViewGroup) evaluate.findViewById(R.id.rb_goods)).getChildAt(3).performClick();
        ((EditText) evaluate.findViewById(R.id.et_content)).setText("送货很快");
        // Worked ratings: the fifth child of rb_rank gives order_rank "5", the fourth child of
        // rb_goods gives "4", and the untouched delivery rating stays "".
        evaluate.findViewById(R.id.btn_OK).performClick();

        assertTrue(host.runUntil(() -> ShadowToast.showedToast("评价成功"), 10_000));
        assertTrue(host.runUntil(() -> "已评价".equals(text(list, R.id.btn_pay)), 10_000));
        String comment = CartJobTest.post("/Api1/user/get_comment", "{\"app_token\":\"" + token() + "\",\"order_id\":\"" + sn + "\"}");
        assertTrue(comment, comment.contains("\"order_rank\":\"5\"") && comment.contains("\"order_goods_rank\":\"4\"")
                && comment.contains("\"order_deliver_rank\":\"\"") && comment.contains("送货很快"));
    }

    @Test
    public void trackAnOrderOnItsWayAndOpenItsDetail() throws Exception {
        logIn();
        String sn = PayJobTest.newOrder("105", 1);
        StandInProcess.markPaid(sn);
        StandInProcess.ship(sn);
        Activity list = tab("3");
        PayJobTest.firstOrderButton(list, R.id.img_to_map).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof OrderMapDetailsActivity, 10_000));
        Activity map = host.top();
        // The courier phone is filled in once the map screen's order data arrives.
        assertTrue(host.runUntil(() -> "13900000009".equals(text(map, R.id.tv_sender_phone)), 10_000));
        // the receiver is placed on the map at the geocode of the order's address (民族大道)
        assertTrue(host.runUntil(() -> new LatLng(22.8169, 108.3206).equals(((OrderMapDetailsActivity) map).userLatLng), 10_000));
        map.finish();
        // Finishing the map returns the same list instance to the top, so its buttons can be used
        // again.
        assertTrue(host.runUntil(() -> host.top() == list, 10_000));

        assertEquals("确认收货", text(list, R.id.btn_pay));
        PayJobTest.firstOrderButton(list, R.id.btn_pay).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MyWebViewActivity, 10_000));
        String url = host.top().getIntent().getStringExtra("url");
        // Only the scheme, path and a numeric order id are fixed; the id is not compared with the
        // sn.
        assertTrue(url, url.matches("https://www\\.shop\\.example/index\\.php/Appview1/Order/orderListDetail/order_id/[0-9]+"));
    }

    private void logIn() throws Exception {
        LoggedIn.asFirstUser(host);
        // The address is saved only for the first test of the class; later tests reuse the shared
        // id.
        if (PayJobTest.addressId == null) {
            PayJobTest.addressId = OrderConfirmJobTest.addAddress("张三", "13800000001", "广西南宁市青秀区", "民族大道1号");
        }
    }

    /** The order list opened on a tab (0 全部 .. 4 已完成), as the "me" page's order icons open it. */
    private Activity tab(String position) {
        Activity list = host.launch(new Intent(RuntimeEnvironment.getApplication(), OnLineOrderActivity.class)
                .putExtra("order_status", position));
        // Waits until the tree holds the text "SN", so the tab's orders have appeared before
        // callers assert on them.
        assertTrue(host.runUntil(() -> host.viewTree().contains("SN"), 10_000));
        return list;
    }

    /** The texts the user can see on the screen (views shown, not hidden ones). */
    static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    static String shown(android.view.View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(android.view.View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts are collected, each followed
        // by a newline in depth-first order.
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void confirm(android.view.View button) {
        button.performClick();
        // Assumes the confirmation dialog is shown synchronously by the click and has a right
        // button that confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnRight).performClick();
    }

    private static String token() {
        return SPUtils_Guide.getKey(RuntimeEnvironment.getApplication(), "welcomeGuide", "token");
    }
}
