/*
 * Job tests of GoodsDetailActivity against the test backend, plus the home flash sale that leads
 * into it. open launches the detail with a goods id and an is_activity value and waits for the
 * goods name. The tests then click spec, quantity, favourite, cart and buy-now views and read
 * totals as formatted text from tv_all_price. Short host.run pauses between clicks let the looper
 * idle. The flash-sale test borrows OrderConfirmJobTest's helpers to add an address and pay.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.M_CartListBean;
import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The goods detail: spec and quantity pricing, favourite, add to cart, and buy now for a group-buy item. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailJobTest extends JobTest {

    /** Opens the detail as the goods lists do (is_activity = the goods id), or as a group buy (""). */
    static Activity open(AppHost host, String goodsId, String isActivity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("is_activity", isActivity);
        Activity detail = host.launch(intent);
        TextView name = detail.findViewById(R.id.tv_goods_name);
        // The detail is returned only after the name has loaded, so callers act on a filled
        // screen.
        assertTrue(host.runUntil(() -> name.getText().length() > 0, 10_000));
        return detail;
    }

    @Test
    public void specAndQuantityPriceTheGoodsWhichIsFavouritedAndAddedToTheCart() {
        LoggedIn.asFirstUser(host);
        Activity detail = open(host, "101", "101");
        TextView total = detail.findViewById(R.id.tv_all_price);
        assertEquals("红富士苹果", ((TextView) detail.findViewById(R.id.tv_goods_name)).getText().toString());
        // The default spec at quantity 1 prices the goods at 6.50.
        assertTrue(host.runUntil(() -> total.getText().toString().equals("6.50"), 10_000));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_no_comment).getVisibility());

        ((ViewGroup) detail.findViewById(R.id.fl_specs)).getChildAt(1).performClick(); // 1000g
        // Choosing the second spec reprices the goods to 12.50.
        assertTrue(host.runUntil(() -> total.getText().toString().equals("12.50"), 10_000));
        detail.findViewById(R.id.tv_add).performClick();
        // Plus raises the quantity to 2, and the total becomes 12.50 × 2 = 25.00 at once, with no
        // wait, so it is computed on the screen.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_goods_num)).getText().toString());
        assertEquals("25.00", total.getText().toString());

        // The screen idles briefly before each further click, so the previous click has settled.
        host.run(50);
        detail.findViewById(R.id.ll_favorite).performClick();
        ImageView star = detail.findViewById(R.id.iv_favorite);
        assertTrue(host.runUntil(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.favorites_on, 10_000));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        host.run(50);
        detail.findViewById(R.id.tv_addToCart).performClick();
        // A successful add closes the detail; the toast is read after it is destroyed.
        assertTrue(host.runUntil(detail::isDestroyed, 10_000));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        // the backend kept the favourite: it shows on a new visit
        Activity again = open(host, "101", "101");
        ImageView star2 = again.findViewById(R.id.iv_favorite);
        // The new screen's star may not have a drawable yet, hence the null check before reading
        // its resource.
        assertTrue(host.runUntil(() -> star2.getDrawable() != null
                && shadowOf(star2.getDrawable()).getCreatedFromResId() == R.mipmap.favorites_on, 10_000));
    }

    @Test
    public void moreThanTheStockIsRefusedAndTheScreenStays() {
        LoggedIn.asFirstUser(host);
        Activity detail = open(host, "105", "105"); // 土鸡蛋: 30 in stock
        // Thirty clicks from 1 make 31, one over the stock. The count itself is not capped; the
        // refusal comes only on add to cart.
        for (int i = 0; i < 30; i++) {
            detail.findViewById(R.id.tv_add).performClick();
            host.run(20);
        }
        assertEquals("31", ((TextView) detail.findViewById(R.id.tv_goods_num)).getText().toString());
        detail.findViewById(R.id.tv_addToCart).performClick();
        assertTrue(host.runUntil(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // Unlike a successful add, the refused one leaves the screen open.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aGroupBuyIsLimitedToOneAndBoughtAtOnce() {
        LoggedIn.asFirstUser(host);
        // An empty is_activity opens the group-buy form: buy now is labelled 立即下单 and add to cart
        // is gone.
        Activity detail = open(host, "102", "");
        TextView buy = detail.findViewById(R.id.tv_buyNow);
        assertEquals("立即下单", buy.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_addToCart).getVisibility());
        TextView total = detail.findViewById(R.id.tv_all_price);
        assertTrue(host.runUntil(() -> total.getText().toString().equals("3.80"), 10_000));

        // Plus is refused with a toast and the total stays at one item's price.
        detail.findViewById(R.id.tv_add).performClick();
        assertEquals("抢购商品只限购一份！", ShadowToast.getTextOfLatestToast());
        assertEquals("3.80", total.getText().toString());

        host.run(50);
        buy.performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof OrderConfirmActivity, 10_000));
        // Buy now hands order confirm an is_activity of "1", the price, and a serialized list of
        // cart lines with this goods at quantity 1.
        Intent order = host.top().getIntent();
        assertEquals("1", order.getStringExtra("is_activity"));
        assertEquals("3.80", order.getStringExtra("order_price"));
        @SuppressWarnings("unchecked")
        List<M_CartListBean.ResultBean.CartListBean> lines =
                (List<M_CartListBean.ResultBean.CartListBean>) order.getSerializableExtra("goods_list");
        assertEquals("102", lines.get(0).getGoods_id());
        assertEquals("1", lines.get(0).getGoods_num());
    }

    @Test
    public void theHomeFlashSaleIsBoughtNowAtItsPriceFromItsStock() throws Exception {
        LoggedIn.asFirstUser(host);
        // An address is added first so that order confirm has one to use.
        OrderConfirmJobTest.addAddress("张三", "13800000001", "广西南宁市青秀区", "民族大道1号");
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(host.runUntil(() -> main.findViewById(R.id.ll_activity).isShown(), 10_000));
        assertEquals("￥15.80", text(main, R.id.tv_now_price)); // 五花肉 16.80, on sale from 15.80
        // The sale starts with 10 left.
        assertEquals("还剩10件，", text(main, R.id.tv_sell_account));

        main.findViewById(R.id.ll_activity).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof GoodsDetailActivity, 10_000));
        Activity detail = host.top();
        assertTrue(host.runUntil(() -> "15.80".equals(text(detail, R.id.tv_all_price)), 10_000));
        detail.findViewById(R.id.tv_buyNow).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof OrderConfirmActivity, 10_000));
        Activity confirm = host.top();
        assertEquals("15.80 元", text(confirm, R.id.tv_order_price));
        OrderConfirmJobTest.pay(host, confirm);
        // Cancelling the pay popup leaves an unpaid order, which opens the online order screen.
        PayWayPopup.btnCancel.performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof OnLineOrderActivity, 10_000));
        assertTrue(host.viewTree(), host.runUntil(() -> host.viewTree().contains("18.80"), 10_000)); // 15.80 + 3.00

        // Screens are finished one at a time, with an idle after each, until main is on top again.
        // Main then refreshes the sale to 9 left and 1 sold.
        while (host.top() != main) {
            host.top().finish();
            host.run(100);
        }
        assertTrue(host.runUntil(() -> "还剩9件，".equals(text(main, R.id.tv_sell_account)), 10_000));
        assertEquals("已售1件", text(main, R.id.tv_left_account));
    }
}
