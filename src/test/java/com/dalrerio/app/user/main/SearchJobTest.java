/*
 * Drives SearchActivity. The keyword is typed into the search field and the search icon is tapped.
 * The test then reads the result list and the history chips in the fl_search flow layout. The
 * history is expected to outlive the activity: a new SearchActivity shows the same chips. A
 * keyword that finds nothing is not kept. The helpers read the views directly: firstRow takes the
 * first list child, and chips takes each chip's tv_item text in order.
 */
package com.dalrerio.app.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.view.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching goods by keyword: results, the history chips, and a search that finds nothing. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest extends JobTest {

    /**
     * Searching for apples must show that goods first and record one chip. Opening the goods must
     * not cost the history, and tapping the chip must put the keyword back in the field.
     */
    @Test
    public void keywordFindsGoodsOpensOneAndIsKeptInTheHistory() {
        Activity search = host.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        search(host, search, "苹果");
        assertTrue(host.runUntil(() -> firstRow(search) != null, 10_000));
        assertEquals("红富士苹果", ((TextView) firstRow(search).findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals(List.of("苹果"), chips(search));

        firstRow(search).findViewById(R.id.ll_layout).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof GoodsDetailActivity, 10_000));
        assertEquals("101", host.top().getIntent().getStringExtra("goods_id"));
        host.run(1_000); // the guest's detail has loaded; that must not have cost the history

        Activity again = host.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        assertEquals(List.of("苹果"), chips(again));
        // The chip is found by id inside the flow; with one chip this is the apple keyword.
        again.findViewById(R.id.fl_search).findViewById(R.id.tv_item).performClick();
        assertEquals("苹果", ((EditText) again.findViewById(R.id.et_search)).getText().toString());
    }

    /**
     * Searching bananas, potatoes, then bananas again must leave the chips ordered bananas first,
     * without a duplicate. A chip deleted in edit mode must stay gone after the activity is
     * finished and reopened.
     */
    @Test
    public void aRepeatedKeywordMovesToTheFrontAndADeletedChipStaysDeleted() {
        Activity search = host.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        search(host, search, "香蕉");
        assertTrue(host.runUntil(() -> chips(search).size() == 1, 10_000));
        search(host, search, "土豆");
        assertTrue(host.runUntil(() -> chips(search).size() == 2, 10_000));
        search(host, search, "香蕉");
        // The repeat keeps the count at two and only reorders, so the wait is on the first chip.
        assertTrue(host.runUntil(() -> chips(search).get(0).equals("香蕉"), 10_000));
        assertEquals(List.of("香蕉", "土豆"), chips(search));

        TextView edit = search.findViewById(R.id.tv_delete);
        edit.performClick();
        // The edit button's label switches to "完成" while the delete icons are active.
        assertEquals("完成", edit.getText().toString());
        ((ViewGroup) search.findViewById(R.id.fl_search)).getChildAt(1).findViewById(R.id.iv_delete).performClick();
        assertEquals(List.of("香蕉"), chips(search));
        host.top().finish();
        host.run(100);

        Activity again = host.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        assertEquals(List.of("香蕉"), chips(again));
    }

    /**
     * The empty-results view appears, and the keyword must not be added as a chip.
     */
    @Test
    public void aKeywordWithoutGoodsSaysSoAndIsNotKept() {
        Activity search = host.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        search(host, search, "榴莲");
        View none = search.findViewById(R.id.ll_noitem);
        assertTrue(host.runUntil(() -> none.getVisibility() == View.VISIBLE, 10_000));
        assertEquals(List.of(), chips(search));
    }

    private static void search(AppHost host, Activity search, String keyword) {
        host.run(50); // ButterKnife takes the next click once the looper has run
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.iv_search).performClick();
    }

    /**
     * Returns null while the list has no children, so runUntil can poll it before the results
     * arrive.
     */
    private static View firstRow(Activity search) {
        ViewGroup list = search.findViewById(R.id.rv_search);
        return list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    /**
     * Reads the chip texts in on-screen order, which is the order of the stored history.
     */
    private static List<String> chips(Activity search) {
        ViewGroup flow = search.findViewById(R.id.fl_search);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            out.add(((TextView) flow.getChildAt(i).findViewById(R.id.tv_item)).getText().toString());
        }
        return out;
    }
}
