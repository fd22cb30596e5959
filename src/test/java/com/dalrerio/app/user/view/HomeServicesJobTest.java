/*
 * A single job test walks from the main screen to the home services grid and into each service's
 * web page. It waits for the home block's text, clicks into HomeMakingActivity, and waits for a
 * grid of two services. It then clicks each service and checks the title extra and the URL that
 * the MyWebViewActivity WebView last loaded. Each page is finished to return to the same grid.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.webView.MyWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home services (家政): the home block opens the services grid, and each service opens its web page. */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesJobTest extends JobTest {

    @Test
    public void theHomeBlockOpensTheServicesAndEachServiceItsPage() {
        LoggedIn.asFirstUser(host);
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // the block opens once the backend said the home services are open
        assertTrue(host.runUntil(() -> host.viewTree().contains("保洁阿姨上门服务"), 10_000));
        // The block's text is shown before it is clicked, so the click reaches an open block.
        main.findViewById(R.id.ll_home_service).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof HomeMakingActivity, 10_000));
        Activity services = host.top();
        GridView grid = services.findViewById(R.id.home_gridView);
        assertTrue(host.viewTree(), host.runUntil(() -> host.viewTree().contains("家电维修")
                && grid.getAdapter().getCount() == 2, 10_000));

        // The clicked view is built by the adapter for position 1, not taken from the grid's
        // laid-out children.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertTrue(host.runUntil(() -> host.top() instanceof MyWebViewActivity, 10_000));
        MyWebViewActivity page = (MyWebViewActivity) host.top();
        assertEquals("家电维修", page.getIntent().getStringExtra("title"));
        // The second service loads a repair page with sid 32. The first loads a category page
        // carrying its sid, name and pid.
        assertEquals("https://www.shop.example/index.php/Appview1/House/repair/sid/32",
                shadowOf(page.getWebView()).getLastLoadedUrl());
        // Finishing the page brings the grid back, and the second click reuses it.
        page.finish();
        assertTrue(host.runUntil(() -> host.top() == services, 5_000));

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(host.runUntil(() -> host.top() instanceof MyWebViewActivity, 10_000));
        assertEquals("https://www.shop.example/index.php/Appview1/House/category/sid/31/name/日常保洁/pid/31",
                shadowOf(((MyWebViewActivity) host.top()).getWebView()).getLastLoadedUrl());
    }
}
