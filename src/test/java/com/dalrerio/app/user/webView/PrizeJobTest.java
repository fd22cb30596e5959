/*
 * Checks that the "me" tab's marketing grid shows the prize tile, and that this tile opens
 * MyWebViewActivity on the prize page. The page's share link is then passed straight to the
 * WebViewClient. The test asserts on the toast, the chooser intent, and the subject and text of
 * the send intent, which are built from the link's prize name and prize_id.
 */
package com.dalrerio.app.user.webView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J26: while the backend runs a 连单大奖 activity, the "me" tab shows its tile, which opens the
 * prize page ("我的奖品"); the page's share link (qdc://goto_prize_share) shares the prize.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeJobTest extends JobTest {

    @Test
    public void thePrizeTileOpensMyPrizesAndAPrizeIsShared() throws Exception {
        LoggedIn.asFirstUser(host);
        Activity main = host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.main_me_layout).performClick();
        // user 1 is a promoter: 推荐有礼, 我的推广, then the prize tile
        assertTrue(host.runUntil(() -> main.findViewById(R.id.gvMarketing) != null
                && ((GridView) main.findViewById(R.id.gvMarketing)).getCount() == 3, 20_000));
        GridView marketing = main.findViewById(R.id.gvMarketing);
        // After the count first reaches three, a further second must leave it at three, so a later
        // reload cannot shift the tiles.
        host.run(1_000);
        assertEquals(3, marketing.getAdapter().getCount());
        // Position 2, the third tile, is the prize tile, checked by its text.
        View tile = marketing.getAdapter().getView(2, null, marketing);
        assertTrue(texts(tile).contains("连单大奖"));

        marketing.performItemClick(tile, 2, 2);
        assertTrue(host.runUntil(() -> host.top() instanceof MyWebViewActivity, 10_000));
        MyWebViewActivity page = (MyWebViewActivity) host.top();
        // The title appears quoted in the view tree dump.
        assertTrue(host.viewTree(), host.viewTree().contains("\"我的奖品\""));
        assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().startsWith("https://www.app-host.example/index.php/Appview1"));

        // The prize name is URL-encoded in UTF-8 as a page would send it. The segment after the
        // action is the callback id.
        String share = "qdc://goto_prize_share/3/prize_id=7&win_id=12&prize_name=" + URLEncoder.encode("电饭煲", "UTF-8");
        // The client returns true, meaning the app takes over the link rather than letting the
        // WebView load it.
        assertTrue(page.getWebView().getWebViewClient().shouldOverrideUrlLoading(page.getWebView(), share));
        assertEquals("分享后请 直接返回示例商城！", ShadowToast.getTextOfLatestToast());
        // The chooser is started for a result, so the test reads it from the next
        // started-for-result activity.
        Intent chooser = shadowOf(page).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject is a fixed greeting plus the decoded prize name.
        assertEquals("恭喜您中奖啦！电饭煲", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text ends with a share address that carries prize_id 7 from the link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://www.shop.example/index.php/Appview1/Picture/share_prize/prize_id/7"));
    }

}
