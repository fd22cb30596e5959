/*
 * Drives the favourites flow through the app under Robolectric, with a session set up by LoggedIn
 * and every wait asserted on the boolean that host.runUntil returns. The first test favourites
 * goods 102 from its detail screen and sees it as the single row of the favourites list. It
 * cancels that row, reopens the list to confirm it stays empty, then adds nine favourites by
 * direct backend calls and checks that dragging to the end still counts nine. The second test
 * favourites three goods, cancels two rows back to back, and checks which row is left.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.testing.StandInProcess;
import com.dalrerio.app.user.utils.SPUtils_Guide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J17 favourites: a goods favourited on its detail page is listed in 我的收藏, once however far the list
 * is dragged, and can be cancelled there.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectJobTest extends JobTest {

    @Test
    public void favouriteIsListedAndCancellingRemovesIt() throws Exception {
        LoggedIn.asFirstUser(host);

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
        detail.putExtra("goods_id", "102");
        detail.putExtra("is_activity", "102");
        Activity goods = host.launch(detail);
        // The favourite click below waits until the goods name shows in the view tree, that is,
        // until the detail has loaded.
        assertTrue(host.runUntil(() -> host.viewTree().contains("香蕉"), 10_000));
        goods.findViewById(R.id.ll_favorite).performClick();
        // The success toast is the sign that the backend accepted the favourite.
        assertTrue(host.runUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10_000));

        Activity collect = host.launch(new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class));
        ListView list = collect.findViewById(R.id.expandableListView);
        // getChildCount counts the rows laid out on screen, so exactly one means the goods is
        // listed once; the view-tree dump is the failure message.
        assertTrue(host.viewTree(), host.runUntil(() -> list.getChildCount() == 1 && host.viewTree().contains("香蕉"), 10_000));

        list.getChildAt(0).findViewById(R.id.tv_delete_collect).performClick();
        assertTrue(host.runUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // The row must also leave the list itself, not just raise the toast.
        assertTrue(host.runUntil(() -> list.getChildCount() == 0, 5_000));

        collect.finish();
        host.run(200);
        // A fresh screen reads the list from the backend again, so an empty result here shows the
        // cancellation was stored and not only dropped from the old adapter.
        Activity again = host.launch(new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class));
        host.run(2_000);
        // getCount is the adapter's total, not just the visible rows; the two-second run gives the
        // load time to finish first.
        assertEquals(host.viewTree(), 0, ((ListView) again.findViewById(R.id.expandableListView)).getCount());

        // nine favourites fill more than a screen; a drag to the end lists each once
        String token = SPUtils_Guide.getKey(again, "welcomeGuide", "token");
        // The token saved at login under welcomeGuide/token authorises the direct collectGoods
        // calls, which favourite nine goods without the UI.
        for (String id : new String[] {"101", "102", "103", "104", "105", "106", "201", "202", "301"}) {
            StandInProcess.call("/Api1/Goods/collectGoods", "app_token", token, "goods_id", id);
        }
        again.finish();
        host.run(200);
        Activity nine = host.launch(new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class));
        ListView all = nine.findViewById(R.id.expandableListView);
        // Nine entries in the adapter, before any drag.
        assertTrue(host.runUntil(() -> all.getCount() == 9, 10_000));
        MyPayJobTest.drag(host, nine, all, true, 2); // one drag sends several requests; their replies must not add up
        // After the drags the total must still be nine, with no page appended twice.
        assertEquals(9, all.getCount());
    }

    @Test
    public void cancellingTwoRowsBeforeEitherReplyKeepsTheThird() throws Exception {
        // A second account keeps this test apart from the first user's favourites.
        LoggedIn.as(host, "13800000002", LoggedIn.PASSWORD);
        String token = SPUtils_Guide.getKey(RuntimeEnvironment.getApplication(), "welcomeGuide", "token");
        for (String id : new String[] {"101", "102", "103"}) {
            StandInProcess.call("/Api1/Goods/collectGoods", "app_token", token, "goods_id", id);
        }
        Activity collect = host.launch(new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class));
        ListView list = collect.findViewById(R.id.expandableListView);
        assertTrue(host.viewTree(), host.runUntil(() -> list.getCount() == 3 && host.viewTree().contains("香蕉"), 10_000));

        // Both cancel clicks happen before the host runs, so neither reply has arrived and the
        // rows are still at indexes 0 and 1 when clicked.
        list.getChildAt(0).findViewById(R.id.tv_delete_collect).performClick();
        list.getChildAt(1).findViewById(R.id.tv_delete_collect).performClick();
        assertTrue(host.runUntil(() -> list.getChildCount() == 1, 10_000));
        // Checks that the remaining row is the third goods, not merely that one row remains.
        assertEquals("红富士苹果", text(collect, R.id.tv_shop_name));
    }
}
