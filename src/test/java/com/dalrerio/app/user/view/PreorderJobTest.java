/*
 * Checks the appointment list screen against the backend's appointments for the first user, first
 * unfiltered, then on two status tabs. Because a RecyclerView attaches only the rows that fit on
 * screen, rows forces each position into view in turn before reading its texts through
 * OrderListJobTest.shown.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.main.CartJobTest;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Appointment (service) orders: the list of the user's appointments, by status tab. */
@RunWith(RobolectricTestRunner.class)
public class PreorderJobTest extends JobTest {


    @Test
    public void listsTheAppointmentsAndFiltersThemByStatus() {
        LoggedIn.asFirstUser(host);
        Activity list = host.launch(new Intent(RuntimeEnvironment.getApplication(), PreorderActivity.class));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Waits for both appointment numbers, so the list has loaded more than one row before the
        // full text is checked.
        assertTrue(host.runUntil(() -> rows(rows).contains("YY20260101001") && rows(rows).contains("YY20260102001"), 10_000));
        String all = rows(rows);
        assertTrue(all, all.contains("家电维修") && all.contains("服务员: 李师傅  13900000031")
                && all.contains("服务对象: 张三  13800000001"));

        CartJobTest.settle(host);
        list.findViewById(R.id.tv_tab1).performClick();   // 待接单
        // The tab filters the loaded list: one appointment stays and the other must disappear.
        assertTrue(host.runUntil(() -> rows(rows).contains("YY20260102001") && !rows(rows).contains("YY20260101001"), 10_000));

        CartJobTest.settle(host);
        list.findViewById(R.id.tv_tab5).performClick();   // 已结算
        assertTrue(host.runUntil(() -> rows(rows).contains("YY20260101001") && !rows(rows).contains("YY20260102001"), 10_000));
    }

    /** The texts of every row of the list, each scrolled into view in turn. */
    static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // Scrolling alone only requests a layout; the measure and layout that follow run it at
            // once at the list's current size, so the row at p is attached.
            list.scrollToPosition(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View row = list.getLayoutManager().findViewByPosition(p);
            // A position still not attached, for example when the list has zero size, is skipped
            // rather than failing.
            if (row != null) {
                out.append(OrderListJobTest.shown(row)).append('\n');
            }
        }
        return out.toString();
    }
}
