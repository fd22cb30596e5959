/*
 * Drives the store screen (MarketItemActivity) under Robolectric and checks what it shows: the
 * total, the count badge, and the pay button's text and enabled state. The test taps goods rows,
 * the spec dialog, the mini cart panel and the category list. Each test logs in through LoggedIn,
 * then either enters the store from MainActivity's service grid through openFreshStore or launches
 * it with a hand-built intent. The helper row finds a goods row by its visible name and returns
 * null until the list has laid that row out. Loading is asynchronous, so every check after a click
 * waits with host.runUntil and a timeout instead of asserting at once.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Browsing a store with its mini cart: categories, goods, the spec dialog, the minimum order, checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp") // a tall screen shows the store's goods rows without scrolling
public class StoreJobTest extends JobTest {

    @Test
    public void addingGoodsFillsTheMiniCartUntilTheMinimumOrderAllowsCheckout() {
        // Waiting for both rows ensures the list is bound before any row is clicked. Passing
        // host.viewTree() as the message puts the view hierarchy into the failure text.
        Activity store = openFreshStore(host);
        assertTrue(host.viewTree(), host.runUntil(() -> row(store, "香蕉") != null && row(store, "红富士苹果") != null, 10_000));
        TextView total = store.findViewById(R.id.tv_total_price);
        TextView pay = store.findViewById(R.id.tv_pay_now);
        // With an empty cart, the pay button shows the 10.00 minimum order and stays disabled
        // until the total reaches that amount.
        assertTrue(host.runUntil(() -> pay.getText().toString().equals("￥10.00起送"), 10_000));
        assertFalse(pay.isEnabled());
        // the empty cart sized its list, measuring a row it doesn't have, to no rows
        assertTrue(host.runUntil(() -> store.findViewById(R.id.lv_items).getLayoutParams().height == 0, 10_000));

        // no specs: one unit goes straight into the cart
        row(store, "香蕉").findViewById(R.id.rl_cart).performClick();
        // The banana row has no spec, so one tap adds one unit at 3.80. That leaves 10.00 − 3.80 =
        // 6.20 to go, so the button is still disabled.
        assertTrue(host.runUntil(() -> total.getText().toString().equals("3.80"), 10_000));
        assertEquals("还差￥6.20起送", pay.getText().toString());
        assertFalse(pay.isEnabled());
        assertEquals("1", ((TextView) store.findViewById(R.id.tv_goods_unm)).getText().toString());

        // specs: the dialog prices the chosen spec times the quantity
        row(store, "红富士苹果").findViewById(R.id.rl_cart).performClick();
        // ShadowDialog.getLatestDialog() is null until a dialog has been created, so the wait
        // checks for null before asking isShowing.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView price = dialog.findViewById(R.id.tv_goods_price);
        // Before any spec is chosen, the dialog prices the default spec at 6.50 for one unit.
        assertTrue(host.runUntil(() -> price.getText().toString().equals("¥ 6.50"), 10_000));
        ViewGroup items = dialog.findViewById(R.id.fl_specs);
        // Picks the second spec chip and raises the quantity to 2. The expected 25.00 is therefore
        // 12.50 for each unit of that spec, times 2.
        items.getChildAt(1).performClick(); // 1000g
        dialog.findViewById(R.id.img_add).performClick();
        assertTrue(host.runUntil(() -> price.getText().toString().equals("¥ 25.00"), 10_000));
        dialog.findViewById(R.id.tv_ok).performClick();
        // 3.80 + 25.00 = 28.80 clears the 10.00 minimum, so the button switches to its pay text
        // and enables. The badge counts units: 1 banana + 2 apples = 3.
        assertTrue(host.runUntil(() -> total.getText().toString().equals("28.80"), 10_000));
        assertEquals("立即支付", pay.getText().toString());
        assertTrue(pay.isEnabled());
        assertEquals("3", ((TextView) store.findViewById(R.id.tv_goods_unm)).getText().toString());

        // A short pause lets the cart updates settle before the pay click.
        host.run(50);
        pay.performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof OrderConfirmActivity, 10_000));
        // The confirm screen receives the total as the string extra good_price. It is parsed to a
        // double and compared with a 0.001 tolerance.
        assertEquals(28.80, Double.parseDouble(host.top().getIntent().getStringExtra("good_price")), 0.001);
    }

    @Test
    public void turningThePhoneWhileTheSpecDialogShowsKeepsTheStore() {
        Activity store = openFreshStore(host);
        assertTrue(host.viewTree(), host.runUntil(() -> row(store, "红富士苹果") != null, 10_000));
        row(store, "红富士苹果").findViewById(R.id.rl_cart).performClick();
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000));

        // recreate() makes a new activity instance, so the wait is for host.top() to stop being
        // the old one.
        store.recreate();
        assertTrue(host.runUntil(() -> host.top() != store, 5_000));
        Activity turned = host.top();
        assertTrue(host.viewTree(), host.runUntil(() -> row(turned, "红富士苹果") != null, 10_000));
        // the dialog lost the goods it was for, so it is gone; the goods' cart icon opens it again
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        row(turned, "红富士苹果").findViewById(R.id.rl_cart).performClick();
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && "¥ 6.50".equals(text(ShadowDialog.getLatestDialog(), R.id.tv_goods_price)), 10_000));
    }

    @Test
    public void aShopListOpensTheShopsGoodsAndASoldOutPresaleOnlySaysWhen() {
        LoggedIn.as(host, "13800000002", LoggedIn.PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VegetableActivity.class);
        intent.putExtra("title", "特色小店");
        intent.putExtra("sid", "2");
        // VegetableActivity with sid 2 lists shops in its grid. The wait requires exactly two
        // before tapping the second.
        Activity shops = host.launch(intent);
        GridView grid = shops.findViewById(R.id.home_gridView);
        assertTrue(host.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 10_000));
        // The clicked view is built fresh by the adapter for position 1, and position 1 is also
        // passed as the clicked position.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0); // 饮品店
        assertTrue(host.runUntil(() -> host.top() instanceof MarketItemActivity, 10_000));
        Activity store = host.top();
        assertTrue(host.viewTree(), host.runUntil(() -> row(store, "鲜榨橙汁") != null, 10_000));

        TextView total = store.findViewById(R.id.tv_total_price);
        // Lets the total settle before taking the snapshot that the end of the test compares
        // against.
        host.run(300);
        String before = total.getText().toString();
        TextView order = row(store, "鲜榨橙汁").findViewById(R.id.order_tv);
        // A sold-out presale row offers order_tv, with its text, in place of the cart icon.
        assertEquals("20点后预订", order.getText().toString());
        order.performClick();
        // The notice dialog is checked right after the click with no wait, so it must be shown
        // within performClick.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(texts(notice.getWindow().getDecorView()).contains("当前商品已售完，请等待20点后再预订！"));
        host.run(200);
        // After 200 ms the total is unchanged, which shows the presale tap added nothing.
        assertEquals(before, total.getText().toString()); // nothing went into the cart
    }

    @Test
    public void aCategoryShowsItsGoodsAndTheMiniCartChangesAQuantityAndIsCleared() {
        LoggedIn.as(host, "13800000002", LoggedIn.PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketItemActivity.class);
        // These extras copy what the home grid passes, so the store loads as if it were opened
        // from there.
        intent.putExtra("sid", "1"); // what the home grid sends for 生鲜超市
        intent.putExtra("level", "1");
        intent.putExtra("cat_id", "");
        intent.putExtra("pid", "31");
        intent.putExtra("title", "生鲜超市");
        intent.putExtra("_sid", "1");
        intent.putExtra("url", "url");
        Activity store = host.launch(intent);
        ListView categories = store.findViewById(R.id.lv_classify);
        // The category list must reach three entries before any can be chosen.
        assertTrue(host.runUntil(() -> categories.getCount() == 3, 10_000));
        // the first load (the categories' goods, the refresh, the next page) races with itself: let
        // it settle, and judge the lists only after a category is chosen
        host.run(1_000);
        // getChildAt(1) is the second visible category view, so the list must already be laid out.
        categories.performItemClick(categories.getChildAt(1), 1, 1); // 蔬菜
        // Both conditions must hold, which proves the rows of the previous selection were replaced
        // and not merely added to.
        assertTrue(host.runUntil(() -> row(store, "西红柿") != null && row(store, "香蕉") == null, 10_000));
        host.run(1_000); // the short list's automatic next page has come back empty
        categories.performItemClick(categories.getChildAt(0), 0, 0); // 水果
        assertTrue(host.runUntil(() -> row(store, "香蕉") != null && row(store, "西红柿") == null, 10_000));
        TextView total = store.findViewById(R.id.tv_total_price);
        TextView pay = store.findViewById(R.id.tv_pay_now);
        row(store, "香蕉").findViewById(R.id.rl_cart).performClick();
        assertTrue(host.runUntil(() -> total.getText().toString().equals("3.80"), 10_000));

        host.run(50);
        // The cart icon opens the panel at once, which is why visibility is asserted without a
        // wait.
        store.findViewById(R.id.img_to_cart).performClick();
        View panel = store.findViewById(R.id.ll_goods_list);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewGroup lines = store.findViewById(R.id.lv_items);
        // The panel list has a single line, for the one banana.
        assertTrue(host.runUntil(() -> lines.getChildCount() == 1, 5_000));
        lines.getChildAt(0).findViewById(R.id.ivAdd).performClick();
        // Adding on that line makes two bananas: 3.80 × 2 = 7.60, leaving 10.00 − 7.60 = 2.40
        // short.
        assertTrue(host.runUntil(() -> total.getText().toString().equals("7.60"), 10_000));
        assertEquals("还差￥2.40起送", pay.getText().toString());

        host.run(50);
        // Clearing resets everything the first test built up: the total, the panel, the pay text,
        // the badge and the list height.
        store.findViewById(R.id.tv_delete_content).performClick(); // 清空
        assertTrue(host.runUntil(() -> total.getText().toString().equals("0.00"), 10_000));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("￥10.00起送", pay.getText().toString());
        assertEquals(View.GONE, store.findViewById(R.id.tv_goods_unm).getVisibility());
        assertEquals(0, lines.getLayoutParams().height);
    }

    /** Logs in and opens 生鲜超市 from the home screen's services. */
    private static Activity openFreshStore(AppHost host) {
        LoggedIn.asFirstUser(host);
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        GridView services = main.findViewById(R.id.home_gridView);
        // Waits until the service grid has all four tiles and the store's name is on screen.
        assertTrue(host.runUntil(() -> host.viewTree().contains("生鲜超市") && services.getAdapter().getCount() == 4, 10_000));
        // Position 0 is the tile the tests expect to lead to the fresh store.
        services.performItemClick(services.getAdapter().getView(0, null, services), 0, 0);
        assertTrue(host.runUntil(() -> host.top() instanceof MarketItemActivity, 10_000));
        return host.top();
    }

    /** The goods row of the store's list that shows that name, or null. */
    static View row(Activity store, String name) {
        // Only rows currently attached as children of the RecyclerView are scanned, which is why
        // the class asks for a tall screen.
        ViewGroup list = store.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_shop_name);
            // Children without a tv_shop_name view are skipped. The first row whose name matches
            // exactly is returned.
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

}
