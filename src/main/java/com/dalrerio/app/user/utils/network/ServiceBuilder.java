/*
 * Hands out lazily created Retrofit proxies for the app's API interfaces. Retrofit_init builds
 * each proxy with its own OkHttpClient, but all of them share one disk cache. Every client adds
 * form-encoded headers and logs bodies only in debuggable builds. Each one wraps a default TLS
 * context in Tls12SocketFactory alongside the platform trust manager and checks hostnames against
 * HOSTS. Bodies pass through as raw strings via StringConverterFactory, and calls return RxJava2
 * types. Only getSharedCache is synchronized; the service getters are plain null checks.
 */
package com.dalrerio.app.user.utils.network;

import com.dalrerio.app.user.api.GoodsApi;
import com.dalrerio.app.user.api.OrderApi;
import com.dalrerio.app.user.api.UserApi;
import com.dalrerio.app.user.api.UserApi2;
import com.dalrerio.app.user.api.UserCenterApi;
import com.dalrerio.app.user.main.MyApplication;
import com.dalrerio.app.user.main.model.ApiService;
import com.dalrerio.app.user.view.BonusService;
import com.dalrerio.app.user.view.MoneyService;
import com.dalrerio.app.user.view.ServiceApi;
import com.dalrerio.app.user.view.SettingService;
import com.dalrerio.app.user.view.UserAddressApi;

import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ServiceBuilder {
    /**
     * Both timeouts are in milliseconds: 20 000 ms to connect and 5 000 ms for each read.
     */
    public static final int CONNECT_TIME_OUT = 1000 * 20;

    public static final int READ_TIME_OUT = 1000 * 5;
    /**
     * getHostnameVerifier compares these entries whole, ignoring case, against the hostName it is
     * given.
     */
    private static final String[] HOSTS = {"https://api.shop.example/"};

    /**
     * Each proxy is stored here on its first request and reused afterwards; null means it has not
     * been built yet.
     */
    private static UserApi userApi = null;
    private static OrderApi orderApi = null;
    private static GoodsApi goodsApi = null;
    private static UserCenterApi userCenterApi = null;
    private static SettingService settingApi = null;
    private static UserApi2 userApi2 = null;
    private static UserAddressApi userAddressApi = null;
    private static BonusService bonusService = null;
    private static ServiceApi serviceApi = null;
    private static ApiService apiService = null;
    private static MoneyService moneyService = null;
    /**
     * One cache instance serves every client, so all services read and write the same cache
     * directory.
     */
    private static Cache sharedCache = null;

    /**
     * The method is synchronized so that concurrent first calls create only one Cache on the
     * directory. It needs MyApplication's instance to exist, and its limit is 1024*1024*100 =
     * 104,857,600 bytes.
     */
    private static synchronized Cache getSharedCache() {
        if (sharedCache == null) {
            File cacheFile = new File(MyApplication.getInstance().getCacheDir(), "cache");
            sharedCache = new Cache(cacheFile, 1024 * 1024 * 100);
        }
        return sharedCache;
    }

    /**
     * Every getter below uses the same pattern: build once through Retrofit_init, then return the
     * stored proxy.
     */
    public static UserApi getLoginServices() {
        if (userApi == null) {
            userApi = Retrofit_init(UserApi.class);
        }
        return userApi;
    }

    public static OrderApi getOrderServices() {
        if (orderApi == null) {
            orderApi = Retrofit_init(OrderApi.class);
        }
        return orderApi;
    }

    public static GoodsApi getMarketServices() {
        if (goodsApi == null) {
            goodsApi = Retrofit_init(GoodsApi.class);
        }
        return goodsApi;
    }

    public static UserCenterApi getMyItemServices() {
        if (userCenterApi == null) {
            userCenterApi = Retrofit_init(UserCenterApi.class);
        }
        return userCenterApi;
    }

    /**
     * Despite the name, this getter returns the UserApi2 proxy; MoneyService is returned by
     * getPaymentServices.
     */
    public static UserApi2 getMyMoneyServices() {
        if (userApi2 == null) {
            userApi2 = Retrofit_init(UserApi2.class);
        }
        return userApi2;
    }

    public static SettingService getSettingServices() {
        if (settingApi == null) {
            settingApi = Retrofit_init(SettingService.class);
        }
        return settingApi;
    }

    public static UserAddressApi getUserInfoServices() {
        if (userAddressApi == null) {
            userAddressApi = Retrofit_init(UserAddressApi.class);
        }
        return userAddressApi;
    }

    public static BonusService getBonusServices() {
        if (bonusService == null) {
            bonusService = Retrofit_init(BonusService.class);
        }
        return bonusService;
    }

    public static ServiceApi getDomesticServices() {
        if (serviceApi == null) {
            serviceApi = Retrofit_init(ServiceApi.class);
        }
        return serviceApi;
    }

    public static ApiService getMainServices() {
        if (apiService == null) {
            apiService = Retrofit_init(ApiService.class);
        }
        return apiService;
    }

    public static MoneyService getPaymentServices() {
        if (moneyService == null) {
            moneyService = Retrofit_init(MoneyService.class);
        }
        return moneyService;
    }

    /**
     * Each call creates a fresh OkHttpClient and Retrofit instance. The base URL is written out
     * here and is not read from HOSTS.
     */
    private static <T> T Retrofit_init(Class<T> clazz) {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // The logging level is BODY, which logs full requests and responses, only when the app's
        // FLAG_DEBUGGABLE bit is set; otherwise it is NONE.
        logInterceptor.setLevel((MyApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        Cache cache = getSharedCache();

        // addHeader appends rather than replaces, so an API method that sets either header itself
        // sends it twice.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder()
                        .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .addHeader("Accept", "application/x-www-form-urlencoded")
                        .build());
            }
        };

        // Application interceptors run in the order they are added. The header interceptor
        // therefore runs before the logger, and logged requests include the headers.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(headerInterceptor)
                .addInterceptor(logInterceptor)
                .hostnameVerifier(getHostnameVerifier(HOSTS))
                .cache(cache);

        // Passing null to init selects the default key and trust managers. If getInstance throws,
        // sc stays null and the getSocketFactory call below throws a NullPointerException.
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("TLS");
            try {
                sc.init(null, null, null);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // OkHttp needs a trust manager alongside the factory. Both come from platform defaults, so
        // they agree on which certificates are accepted.
        builder.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()), getDefaultTrustManager());

        // StringConverterFactory handles only String, so API methods must take and return String
        // bodies. The RxJava2 adapter wraps those calls in Rx types.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.shop.example/")
                .addConverterFactory(new StringConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .build();
        // create returns a dynamic proxy; no request is sent until the Rx type returned by a
        // method is subscribed to.
        return retrofit.create(clazz);
    }

    // Platform default trust manager, matching the trust used by the TLS context above
    private static X509TrustManager getDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default certificate authorities.
            // The first X509TrustManager found is returned, or null if there is none or an
            // exception occurs.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The verifier returns true for a case-insensitive exact match with any entry of hostUrls.
     * Every other name is passed to the platform's default verifier.
     */
    protected static HostnameVerifier getHostnameVerifier(final String[] hostUrls) {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostName, SSLSession sslSession) {
                for (String host : hostUrls) {
                    if (host.equalsIgnoreCase(hostName)) {
                        return true;
                    }
                }
                // The default verifier checks hostName against the certificate the server
                // presented in the session.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, sslSession);
            }
        };
    }
}
