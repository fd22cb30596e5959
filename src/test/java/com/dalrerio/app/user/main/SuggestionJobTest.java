/*
 * Opens the suggestion popup on the home tab and submits it. openSuggestion pages the discount
 * offers past their last page, waits for the "no more goods" row to show, then taps it. A filled
 * suggestion must close the popup with a thanks toast. An empty one must be refused with a toast
 * while the popup stays open.
 */
package com.dalrerio.app.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Suggestions: past the last page of offers, the home page asks what goods the user wants and sends it. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionJobTest extends JobTest {

    /** Pages the offers past their end and opens the suggestion popup from the "no more goods" row. */
    private static PopupWindow openSuggestion(AppHost host) {
        // Reuses HomeJobTest's login and feed wait, so the offers have loaded before paging.
        Activity main = HomeJobTest.openHome(host);
        View noMore = main.findViewById(R.id.tv_no_more_goods_message);
        // The row is hidden before paging; it only shows once a page comes back empty.
        assertEquals(View.GONE, noMore.getVisibility());
        main.findViewById(R.id.ll_discount_goods).performClick(); // the 8 offers fit on page 1
        assertTrue(host.runUntil(() -> noMore.getVisibility() == View.VISIBLE, 10_000));
        // Runs the looper for 50 ms so the now-visible row takes the click.
        host.run(50);
        noMore.performClick();
        // Takes the latest popup recorded for the application, which is the one this click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void aSuggestionIsSentAndThePopupCloses() {
        PopupWindow popup = openSuggestion(host);
        ((EditText) popup.getContentView().findViewById(R.id.et_content)).setText("想要榴莲");
        popup.getContentView().findViewById(R.id.btn_submit).performClick();
        // The popup closes only once the submit succeeds.
        assertTrue(host.runUntil(() -> !popup.isShowing(), 10_000));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptySuggestionIsRefusedAndThePopupStays() {
        PopupWindow popup = openSuggestion(host);
        popup.getContentView().findViewById(R.id.btn_submit).performClick();
        assertTrue(host.runUntil(() -> "请输入内容".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // An empty submit must leave both the popup and the activity open.
        assertTrue(popup.isShowing());
        assertFalse(host.top().isFinishing());
    }
}
