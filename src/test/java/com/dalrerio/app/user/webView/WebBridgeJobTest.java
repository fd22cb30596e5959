/*
 * Exercises MyWebViewActivity's link handling by calling its WebViewClient's
 * shouldOverrideUrlLoading directly, the way a loaded page would navigate, then reading what the
 * app loads back into the WebView. The shadow WebView keeps only the last loaded URL. lastScript
 * therefore returns either the page address or the javascript: callback, whichever came last, so
 * each assertion must directly follow the link that produced it. open builds the launch intent,
 * and follow asserts that the app took the link over. post sends a form request like the page's
 * own script would, to create data the bridge then uses.
 */
package com.dalrerio.app.user.webView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.testing.AppHost;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.view.LoginActivity;
import com.dalrerio.app.user.view.NewAddTheAddress;
import com.dalrerio.app.user.view.OnLineOrderActivity;
import com.dalrerio.app.user.view.PayJobTest;
import com.dalrerio.app.user.view.PayWayPopup;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's web pages: MyWebViewActivity loads the page it is given, and the page's qdc:// links
 * (qdc://action/callbackId/k=v&...) run app actions that answer through
 * javascript:_app_webview_callback_do. Robolectric runs no page script, so the test follows the
 * links a page would follow and reads the script the app hands back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobTest extends JobTest {

    /**
     * The page is on the app's own site, in contrast with the outside address in
     * aPageElsewhereGetsNoUser.
     */
    private static final String PAGE = "https://www.shop.example/index.php/Appview1/Order/orderListDetail/order_id/1";

    @Test
    public void aPageGetsTheUserAndASignatureOpensLinksAndCloses() throws Exception {
        LoggedIn.asFirstUser(host);
        MyWebViewActivity page = open(host, PAGE, "订单详情");
        assertEquals("订单详情", ((TextView) page.findViewById(R.id.view_simple_title_txt_title)).getText().toString());
        // Right after launch, the last load is the page address itself.
        assertEquals(PAGE, lastScript(page));

        follow(page, "qdc://get_userinfo/cb1/");
        // The token is read from the preferences file welcomeGuide, so the test can compare it
        // with what the page receives.
        String token = SPUtils_Guide.getKey(page, "welcomeGuide", "token");
        // The callback id from the link comes back as the first argument, and the user object as
        // the second.
        assertTrue(lastScript(page), lastScript(page).startsWith("javascript:_app_webview_callback_do('cb1',{"));
        assertTrue(lastScript(page).contains("\"user_id\":\"1\""));
        assertTrue(lastScript(page).contains("\"app_token\":\"" + token + "\""));

        String data = "{\"order_id\":\"1\",\"app_token\":\"" + token + "\"}";
        follow(page, "qdc://get_singe/cb2/data=" + URLEncoder.encode(data, "UTF-8"));
        // The app answers with infoUtil.getClicheCode of the decoded data, so the test computes
        // the same from the plain JSON.
        assertEquals("javascript:_app_webview_callback_do('cb2','" + infoUtil.getClicheCode(data) + "');", lastScript(page));

        // click_home asks nothing of the app; another scheme is left to the WebView itself
        follow(page, "qdc://click_home/cb9/");
        // A scheme the app does not handle gets false, which leaves it to the WebView.
        assertFalse(shadowOf(page.getWebView()).getWebViewClient().shouldOverrideUrlLoading(page.getWebView(), "weixin://wap/pay?prepay=1"));
        host.run(200);
        // Neither link closed or covered the page.
        assertTrue(host.top() == page && !page.isFinishing());

        // a plain link opens in a new page
        String link = "https://www.shop.example/index.php/Appview1/Picture/picLink";
        follow(page, link);
        // A followed plain link opens a new MyWebViewActivity, whose first load is that link.
        assertTrue(host.runUntil(() -> host.top() != page && host.top() instanceof MyWebViewActivity, 5_000));
        MyWebViewActivity second = (MyWebViewActivity) host.top();
        assertEquals(link, lastScript(second));

        follow(second, "qdc://close/cb3/");
        // close finishes only the second page and returns to the first.
        assertTrue(host.runUntil(() -> host.top() == page, 5_000));
        assertFalse(page.isFinishing());
    }

    /** A link to a site that isn't the app's opens in a new page; that page asks for the user and gets none. */
    @Test
    public void aPageElsewhereGetsNoUser() {
        LoggedIn.asFirstUser(host);
        MyWebViewActivity page = open(host, PAGE, "订单详情");
        follow(page, "https://www.example.org/news");
        assertTrue(host.runUntil(() -> host.top() != page && host.top() instanceof MyWebViewActivity, 5_000));
        MyWebViewActivity elsewhere = (MyWebViewActivity) host.top();
        follow(elsewhere, "qdc://get_userinfo/cb1/");
        // A page outside the app's site gets null for the user in place of a user object.
        assertEquals("javascript:_app_webview_callback_do('cb1',null);", lastScript(elsewhere));
    }

    /** A screen given only the page's html, no address, shows that html. */
    @Test
    public void aScreenGivenOnlyHtmlShowsIt() {
        String html = "<html><body>服务说明</body></html>";
        MyWebViewActivity page = (MyWebViewActivity) host.launch(new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("data", html));
        // The html reaches the WebView as data, not as a loaded URL.
        assertEquals(html, shadowOf(page.getWebView()).getLastLoadData().data);
    }

    @Test
    public void aPageAsksForALoginAndIsToldWhenItIsDone() {
        // No one is logged in, so the page must ask for a login.
        MyWebViewActivity page = open(host, PAGE, "订单详情");
        follow(page, "qdc://goto_login/cb4/");
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 5_000));
        Activity login = host.top();
        ((EditText) login.findViewById(R.id.et_account)).setText(LoggedIn.PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(LoggedIn.PASSWORD);
        login.findViewById(R.id.btn_sign_in).performClick();
        assertTrue(host.runUntil(() -> host.top() == page, 10_000));
        // This callback quotes its id with double quotes, unlike get_userinfo, and the test pins
        // the exact string.
        assertEquals("javascript:_app_webview_callback_do(\"cb4\",{});", lastScript(page));
    }

    @Test
    public void aPageAddsAnAddressAndGetsItsId() {
        LoggedIn.asFirstUser(host);
        MyWebViewActivity page = open(host, PAGE, "确认订单");
        follow(page, "qdc://add_address/cb5/");
        assertTrue(host.runUntil(() -> host.top() instanceof NewAddTheAddress, 5_000));
        Activity form = host.top();
        ((EditText) form.findViewById(R.id.et_name)).setText("周九");
        ((EditText) form.findViewById(R.id.ed_phone)).setText("13977778888");
        ((EditText) form.findViewById(R.id.et_detail)).setText("七星路4号");
        // The title bar's right-hand action saves the form.
        form.findViewById(R.id.view_simple_title_lin_right).performClick();
        assertTrue(host.runUntil(() -> host.top() == page, 10_000));
        String added = lastScript(page);
        // The reply must carry a numeric addID. The regex escapes the parentheses and braces of
        // the script.
        assertTrue(added, added.matches("javascript:_app_webview_callback_do\\(\"cb5\",\\{\"addID\":\"[0-9]+\"\\}\\);"));
        // Extracts the id digits through the capture group.
        String id = added.replaceAll(".*\"addID\":\"([0-9]+)\".*", "$1");

        // the page edits it: the form comes filled from the backend, and the page is told the id
        follow(page, "qdc://edit_address/cb6/aid=" + id);
        assertTrue(host.runUntil(() -> host.top() instanceof NewAddTheAddress
                && "周九".equals(((EditText) host.top().findViewById(R.id.et_name)).getText().toString()), 10_000));
        Activity edit = host.top();
        assertEquals("七星路4号", ((EditText) edit.findViewById(R.id.et_detail)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_detail)).setText("七星路5号");
        edit.findViewById(R.id.view_simple_title_lin_right).performClick();
        assertTrue(host.runUntil(() -> host.top() == page, 10_000));
        // Saving an edit reports the same id back to the page.
        assertEquals("javascript:_app_webview_callback_do(\"cb6\",{\"addID\":\"" + id + "\"});", lastScript(page));
    }

    /** A checkout page made the order; it has the app take the payment, cash on delivery here. */
    @Test
    public void aPageHasTheAppTakeCashOnDelivery() throws Exception {
        LoggedIn.asFirstUser(host);
        MyWebViewActivity page = open(host, PAGE, "确认订单");
        String token = SPUtils_Guide.getKey(page, "welcomeGuide", "token");
        String address = post("user/user_address_add", "{\"app_token\":\"" + token
                + "\",\"consignee\":\"吴一\",\"mobile\":\"13900001111\",\"address\":\"南宁市\",\"address_detail\":\"民主路6号\"}")
                .getString("result");
        String sn = PayJobTest.newOrder(address, "101", 2);

        // without payway 1 the page offers no cash on delivery
        follow(page, "qdc://pay/cb7/money=16.00&sn=" + sn + "&payway=0&title=t&content=c&url=u");
        // PayWayPopup keeps its popup and buttons in static fields, so the test reads them
        // directly.
        assertTrue(PayWayPopup.popupWindow.isShowing());
        assertEquals(View.GONE, PayWayPopup.btnPayReciveGood.getVisibility());
        PayWayPopup.btnCancel2.performClick();
        assertFalse(PayWayPopup.popupWindow.isShowing());

        // nor when it names no payway
        follow(page, "qdc://pay/cb7/money=16.00&sn=" + sn);
        assertTrue(PayWayPopup.popupWindow.isShowing());
        assertEquals(View.GONE, PayWayPopup.btnPayReciveGood.getVisibility());
        PayWayPopup.btnCancel2.performClick();

        follow(page, "qdc://pay/cb8/money=16.00&sn=" + sn + "&payway=1&title=t&content=c&url=u");
        // payway=1 is the only case here that shows the cash-on-delivery button.
        assertEquals(View.VISIBLE, PayWayPopup.btnPayReciveGood.getVisibility());
        PayWayPopup.btnPayReciveGood.performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof OnLineOrderActivity
                && "下单成功，请在收货时付款".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // The order list screen receives the same order sn, and the web page is destroyed.
        assertEquals(sn, host.top().getIntent().getStringExtra("order_sn"));
        assertTrue(page.isDestroyed());
    }

    /** What a page's own script posts to the backend (form field data = JSON). */
    private static JSONObject post(String api, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://www.shop.example/index.php/Api1/" + api).openConnection();
        connection.setDoOutput(true);
        // The backend expects a form body, not raw JSON.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            // The JSON is sent URL-encoded as the single field data.
            out.write(("data=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // A status other than 1 fails, and the whole reply becomes the failure message.
            assertEquals(reply.toString(), 1, reply.getInt("status"));
            return reply;
        }
    }

    private static MyWebViewActivity open(AppHost host, String url, String title) {
        Bundle extras = new Bundle();
        // The url goes in a Bundle, and the title is added as a separate extra.
        extras.putString("url", url);
        return (MyWebViewActivity) host.launch(new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtras(extras).putExtra("title", title));
    }

    /** What the page does when it navigates to that address. */
    private static void follow(MyWebViewActivity page, String url) {
        WebView view = page.getWebView();
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Every link passed here must be taken over by the app. Links left to the WebView are
        // checked directly instead.
        assertTrue(client.shouldOverrideUrlLoading(view, url));
    }

    private static String lastScript(MyWebViewActivity page) {
        // The shadow records javascript: URLs too, so this returns the last callback script when
        // one was loaded after the page.
        return shadowOf(page.getWebView()).getLastLoadedUrl();
    }
}
