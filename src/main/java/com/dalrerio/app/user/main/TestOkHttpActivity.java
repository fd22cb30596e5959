/*
 * Test screen that, on creation, sends two asynchronous form-encoded login POSTs to the same
 * endpoint. One goes through a client that trusts only a certificate bundled as a raw resource.
 * The other goes through a client using the platform's default trust managers. Both carry the push
 * registration ID, a phone number and a password. Replies are only written to the error log, and
 * failure callbacks do nothing. buildSignedParams offers the same credentials as a signed
 * parameter map.
 */
package com.dalrerio.app.user.main;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.utils.LogInterceptor;
import com.dalrerio.app.user.utils.network.RequestParamUtil;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TestOkHttpActivity  extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both calls only enqueue work on OkHttp's dispatcher, so the two logins run concurrently
        // and their responses may be logged in either order.
        loginWithLocalPem();
        loginWithTrustAll();
    }

    private void loginWithTrustAll() {
        // The socket factory from createTrustAllSocketFactory checks server certificates against
        // the platform's default CA store. All three timeouts are 10 seconds, and OkHttp will not
        // retry after a connection failure.
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(createTrustAllSocketFactory())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();


        FormBody body = new FormBody.Builder()
                .add("register_id", JPushInterface.getRegistrationID(this))
                .add("phone", "13800000000")
                .add("password", "YOUR_PASSWORD")
                .build();

        Request request = new Request.Builder()
                .url("https://api.shop.example/index.php/Api1/user/login")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This callback runs on an OkHttp worker thread. string() reads the whole body and
                // closes it, so the body can be consumed only once.
                Log.e("++=====++++any-pem-----",response.body().string() + "");
            }
        });
    }

    /**
     * 使用系统默认的SSL验证
     */
    private static SSLSocketFactory createTrustAllSocketFactory() {
        // Stays null if any step below throws, because the exception is discarded; the caller then
        // receives null.
        SSLSocketFactory sf = null;

        try {
            // 使用系统默认的证书信任管理器
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trusted CA
            // certificates.
            tmf.init((KeyStore) null);
            final TrustManager[] trustManagers = tmf.getTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // 初始化
            sslContext.init(null, trustManagers, new SecureRandom());
            sf = sslContext.getSocketFactory();
        } catch (Exception ignored) {
        }

        return sf;
    }




    private void loginWithLocalPem() {

        FormBody body = new FormBody.Builder()
                .add("register_id", JPushInterface.getRegistrationID(this))
                .add("phone", "13800000000")
                .add("password", "YOUR_PASSWORD")
                .build();

        Request request = new Request.Builder()
                .url("https://api.shop.example/index.php/Api1/user/login")
                .post(body)
                .build();

        OkHttpClient client = buildPemClient("android.resource://" + getPackageName() + "/" + R.raw.server);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("+++++++local-pem---",response.body().string() + "");
            }
        });
    }

    /**
     * Builds a client that trusts only the single X.509 certificate read from url. url is either
     * an android.resource URI or, for any other string, a path inside the app's assets. If any
     * step throws, the stack trace is printed and the builder is built without the custom socket
     * factory, interceptor and hostname verifier, giving a client with OkHttp defaults.
     */
    public OkHttpClient buildPemClient(String url) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            //Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null) initialises an empty in-memory key store, which must be done before
            // entries can be added.
            keyStore.load(null);

            Certificate ca = cf.generateCertificate(url.startsWith("android.resource://")
                    ? getContentResolver().openInputStream(Uri.parse(url))
                    : getAssets().open(url));
            // The single certificate is stored under the alias "0"; an alias only needs to be
            // unique within this store.
            keyStore.setCertificateEntry(Integer.toString(0), ca);

            SSLContext sslCtx = SSLContext.getInstance("TLS");
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // A trust manager factory initialised with this store accepts only chains that lead to
            // the stored certificate.
            tmf.init(keyStore);

            sslCtx.init(null, tmf.getTrustManagers(), new SecureRandom());
            builder.sslSocketFactory(sslCtx.getSocketFactory());
            builder.addInterceptor(new LogInterceptor());
            // Delegates to HttpsURLConnection's default verifier, so host names are checked as
            // they would be for a plain HttpsURLConnection.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }



    /**
     * Returns the map produced by RequestParamUtil.buildParamsHasSign from phone, password and
     * registration_id. The key here is registration_id, whereas both form posts use register_id.
     */
    public Map<String, String> buildSignedParams() {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("phone", "13800000000");
        postMap.put("password", "YOUR_PASSWORD");
        postMap.put("registration_id", JPushInterface.getRegistrationID(this));
        Map<String, String> params = RequestParamUtil.buildParamsHasSign(postMap);

        return params;

    }
}
