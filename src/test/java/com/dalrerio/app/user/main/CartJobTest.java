/*
 * Drives the cart tab end to end against the backend. Each test first seeds the cart over HTTP
 * with addToCart, then launches MainActivity and taps through the cart. The shared helpers connect
 * as follows: addToCart builds a request body and hands it to post; row finds a goods row in the
 * cart list; settle waits until the backend log stops growing. settle sits between taps because
 * each cart change makes the app reload the cart. Expected totals follow from the seeded prices:
 * bananas at 3.80 each, eggs at 15.00, and a 10.00 minimum order for the second user.
 */
package com.dalrerio.app.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.M_CartListBean;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.view.OrderConfirmActivity;
import com.dalrerio.app.user.view.PayJobTest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart tab: quantities, selection, total against the minimum order, delete, check out, badge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CartJobTest extends JobTest {

    /**
     * Covers a full pass through the cart: change a quantity, change the selection, delete the
     * selected rows, then check out the rest. Each step checks the total text, which sums quantity
     * × price over the checked rows only.
     */
    @Test
    public void changeQuantitySelectDeleteAndCheckOut() throws Exception {
        LoggedIn.asFirstUser(host);
        addToCart("102", 2);   // 香蕉 3.80
        addToCart("105", 1);   // 土鸡蛋 15.00
        MainActivity main = (MainActivity) host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TextView badge = main.findViewById(R.id.tv_main_goods_unm);
        // The badge counts units, not rows: 2 bananas + 1 egg = 3. It has to show this before the
        // cart tab opens, so it must come from the seeded cart alone.
        assertTrue(host.runUntil(() -> "3".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE, 10_000));

        main.findViewById(R.id.main_discount_layout).performClick();
        // 2 × 3.80 + 1 × 15.00 = 22.60, which means every row starts checked. The view tree is the
        // failure message, so a mismatch shows what was on screen.
        assertTrue(host.viewTree(), host.runUntil(() -> "合计：￥22.60".equals(text(main, R.id.cart_total_text)), 10_000));
        // Waits for the cart reload from opening the tab to finish; otherwise its late reply could
        // reset the quantity change that follows.
        settle(host);

        // Looks the row up again after settle rather than keeping the old reference, because the
        // reload may have rebuilt the list's rows.
        View banana = row(main, "香蕉");
        banana.findViewById(R.id.ivAdd).performClick();
        // One more banana gives 3 × 3.80 + 15.00 = 26.40.
        assertTrue(host.runUntil(() -> "合计：￥26.40".equals(text(main, R.id.cart_total_text)), 10_000));
        settle(host);
        // The row is fetched anew: the reload after the tap may bind a different view to the
        // banana item.
        assertEquals("3", ((TextView) row(main, "香蕉").findViewById(R.id.tvNum2)).getText().toString());

        row(main, "土鸡蛋").findViewById(R.id.cart_item_checkbox).performClick();
        // Unchecking the eggs leaves only 3 × 3.80 = 11.40 in the total.
        assertTrue(host.runUntil(() -> "合计：￥11.40".equals(text(main, R.id.cart_total_text)), 10_000));
        settle(host);
        // Deletes the checked rows (just the bananas) once the confirm dialog's right button is
        // pressed. The dialog is taken as the latest one shown.
        main.findViewById(R.id.tv_delet_select).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvBtnRight).performClick();
        // The unchecked egg row must survive the delete while the banana row disappears.
        assertTrue(host.runUntil(() -> row(main, "香蕉") == null && row(main, "土鸡蛋") != null, 10_000));
        // After the delete the badge drops to the one egg left.
        assertTrue(host.runUntil(() -> "1".equals(badge.getText().toString()), 10_000));
        settle(host);

        // Rechecks the eggs so checkout has a selection; the button label counts the checked rows.
        row(main, "土鸡蛋").findViewById(R.id.cart_item_checkbox).performClick();
        assertTrue(host.runUntil(() -> "结算(1)".equals(text(main, R.id.btnSettle)), 10_000));
        main.findViewById(R.id.btnSettle).performClick();
        // 15.00 clears the minimum, so the settle button opens the order confirmation.
        assertTrue(host.runUntil(() -> host.top() instanceof OrderConfirmActivity, 10_000));
    }

    /**
     * Uses the second user, whose 10.00 minimum is above the seeded 3.80. With no selection, the
     * delete action is refused.
     */
    @Test
    public void belowTheMinimumOrderTheCartShowsTheGapAndDoesNotCheckOut() throws Exception {
        LoggedIn.as(host, "13800000002", "123456");
        addToCart("102", 1);   // 3.80 of a 10.00 minimum
        MainActivity main = (MainActivity) host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.main_discount_layout).performClick();
        // The button shows the shortfall instead of a checkout label: 10.00 − 3.80 = 6.20.
        assertTrue(host.runUntil(() -> "还差 6.20 起送".equals(text(main, R.id.btnSettle)), 10_000));
        settle(host);
        main.findViewById(R.id.btnSettle).performClick();
        // Gives a refused checkout time to show up. MainActivity must still be the top activity
        // afterwards.
        host.run(300);
        assertTrue(host.top() == main);

        row(main, "香蕉").findViewById(R.id.cart_item_checkbox).performClick();
        // With the only row unchecked, the selected total is 0, so the whole 10.00 is missing.
        assertTrue(host.runUntil(() -> "还差 10.00 起送".equals(text(main, R.id.btnSettle)), 10_000));
        settle(host);
        main.findViewById(R.id.tv_delet_select).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnRight).performClick();
        // Confirming a delete with nothing checked gives this toast, and the row is expected to
        // remain.
        assertEquals("请选择删除商品", ShadowToast.getTextOfLatestToast());
        host.run(300);
        assertTrue(row(main, "香蕉") != null);
    }

    /**
     * Lets the app finish what it has sent: the cart reloads after every change, and a reply that
     * comes late would undo a later tap. Waits until the backend has had no request for 400 ms.
     */
    public static void settle(AppHost host) {
        // Each backend request adds to this file, so a change in its length marks activity.
        // File.length() returns 0 while the file does not exist, so a missing log reads as quiet.
        java.io.File log = new java.io.File("target/standin.log");
        // Starts at -1 so the first poll always counts as a change and restarts the quiet timer.
        long size = -1;
        long quietSince = System.currentTimeMillis();
        // Gives up after 10 s of constant traffic and returns without failing, leaving any
        // mismatch to the next assertion.
        long end = quietSince + 10_000;
        while (System.currentTimeMillis() < end) {
            // Runs the app for 50 ms between polls, so replies are handled while waiting.
            host.run(50);
            if (log.length() != size) {
                size = log.length();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            }
        }
    }

    /** The row of the cart list that shows those goods, scrolled into view, or null. */
    public static View row(Activity main, String goodsName) {
        // Checks the rows already laid out before touching the adapter, so a visible row is
        // returned without scrolling.
        ListView list = main.findViewById(R.id.lv_service_id);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (goodsName.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvItemChild)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // The goods may sit off screen with no child view. The search then goes by adapter
        // position and matches on the bean's goods name.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (goodsName.equals(((M_CartListBean.ResultBean.CartListBean) list.getAdapter().getItem(p)).getGoods_name())) {
                // setSelection alone does not create the row views. Measuring and laying out the
                // list with its current size makes it bind the rows around position p.
                list.setSelection(p);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                // Child indices count from the first visible position. For example, p = 7 with
                // position 5 first on screen gives child 2.
                View row = list.getChildAt(p - list.getFirstVisiblePosition());
                assertEquals(goodsName, ((TextView) row.findViewById(R.id.tvItemChild)).getText().toString());
                return row;
            }
        }
        // Returned when no adapter item has that goods name, e.g. after a delete; the tests use
        // this to check removal.
        return null;
    }

    /** Puts goods in the logged-in user's cart, as the goods screen would. */
    public static void addToCart(String goodsId, int num) throws IOException {
        // Reads the token the app stored at login, so this only works after a LoggedIn call.
        String token = SPUtils_Guide.getKey(RuntimeEnvironment.getApplication(), "welcomeGuide", "token");
        // The JSON is concatenated as-is, so the token and ids must not contain quotes. The spec
        // is sent as an empty string.
        post("/Api1/Cart/addCart", "{\"app_token\":\"" + token + "\",\"goods_id\":\"" + goodsId
                + "\",\"goods_num\":\"" + num + "\",\"goods_spec\":\"\"}");
    }

    /**
     * Posts a form body to the backend and returns its raw reply. It fails the test on any reply
     * without status 1.
     */
    public static String post(String path, String data) throws IOException {
        // The host comes from the standin.ip system property and defaults to the loopback address.
        // The path is appended unchanged.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("standin.ip", "127.0.0.1") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The whole JSON goes URL-encoded in a single form field named data.
            out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the reply sends the request. HttpURLConnection throws IOException here on an
        // HTTP error status.
        try (InputStream in = c.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The reply text is the assertion message, so a refused request shows the backend's
            // answer.
            assertTrue(reply, reply.contains("\"status\":1"));
            return reply;
        }
    }
}
