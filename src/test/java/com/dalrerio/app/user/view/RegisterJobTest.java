/*
 * Plays a sign-up from start to finish. It clicks register on the login screen and checks the URL
 * the app's WebView loaded. It then sends, by plain HTTP, the requests the page's form would send:
 * fetch the page, ask for an SMS code, register with that code. Finally it logs the new account in
 * through the app. request is the one HTTP helper and does a GET, or a form POST when data is
 * given.
 */
package com.dalrerio.app.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.testing.JobTest;
import com.dalrerio.app.user.testing.LoggedIn;
import com.dalrerio.app.user.testing.StandInProcess;
import com.dalrerio.app.user.utils.SharedUtils;
import com.dalrerio.app.user.webView.MyWebViewActivity;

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

/**
 * Sign-up: the login screen's "register" asks user/user_reg_h5 for the H5 page and opens it in the
 * app's WebView. The page's part (Robolectric's WebView runs no script) is played here with the
 * requests its form sends; the new account then logs in through the app.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest extends JobTest {

    @Test
    public void registerOpensTheH5PageAndTheAccountMadeThereLogsIn() throws IOException {
        Activity login = host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.tv_registered).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MyWebViewActivity, 10_000));
        String url = shadowOf(((MyWebViewActivity) host.top()).getWebView()).getLastLoadedUrl();
        // The exact URL is asserted because the requests below are built from it.
        assertEquals("http://www.mall.example/index.php/Appview1/User/reg", url);

        String page = request(url, null);
        // The page must contain the form with id reg and the API path its script posts to; that
        // path is then resolved against the page URL.
        assertTrue(page, page.contains("id='reg'") && page.contains("/index.php/Api1/user/"));
        String phone = "13900000009";
        // A path starting with a slash replaces the page's path but keeps its scheme and host, and
        // get_code and reg are appended to the result.
        URL api = new URL(new URL(url), "/index.php/Api1/user/");
        assertTrue(request(api + "get_code", "{\"mobile\":\"" + phone + "\"}").contains("\"status\":1"));
        // The code can only be read for this phone after get_code has succeeded. recommend is left
        // empty, so the new account has no referrer.
        String reg = "{\"phone\":\"" + phone + "\",\"code\":\"" + StandInProcess.smsCode(phone)
                + "\",\"password\":\"abc12345\",\"type\":\"2\",\"registration_id\":\"\",\"recommend\":\"\"}";
        assertTrue(request(api + "reg", reg).contains("\"status\":1"));

        // Finishing the WebView screen must return to the same login activity instance that
        // launched it.
        host.top().finish();
        assertTrue(host.runUntil(() -> host.top() == login, 5_000));
        LoggedIn.as(host, phone, "abc12345");
        // The LoginState flag read from SharedUtils defaults to false, so true proves the login
        // stored it.
        assertEquals(true, SharedUtils.get(RuntimeEnvironment.getApplication(), "LoginState", false));
    }

    /** A GET, or with data a POST of the form field data, as the page's script sends it. */
    private static String request(String url, String data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (data != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // The JSON goes URL-encoded in UTF-8 as the single form field named data.
                out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws an IOException on an error HTTP status, which fails the test; the
        // finally block still disconnects.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
