/*
 * Starts an Alipay app payment as soon as the object is built. buildOrderInfo puts the order
 * fields and passback values into a parameter map, signs the sorted raw string with sign, and
 * returns the URL-encoded order string. A background thread hands that string to PayTask.payV2.
 * The result status is posted through the main-thread handler into onResult, which calls the
 * PayCallback or shows a toast. activity, orderSn and callback are set first, so onResult can use
 * them even when signing fails.
 */
package com.dalrerio.app.user.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝支付：拼装并签名订单信息，交给支付宝 SDK（PayTask）完成支付，结果回到主线程。
 * Whether the order is paid is decided by the server from Alipay's notify; the result here is
 * only shown (or handed to the callback).
 */
public class AliPayHelper {

    private static final String APP_ID = "YOUR_ALIPAY_APP_ID";
    /**
     * PKCS8 private key, Base64.
     */
    private static final String RSA2_PRIVATE = "YOUR_ALIPAY_RSA2_PRIVATE_KEY";

    /**
     * 支付宝返回码：9000 成功，6001 用户取消
     */
    private static final String RESULT_SUCCESS = "9000";
    /**
     * Any other resultStatus, including a missing one, is reported as a failure with status -1.
     */
    private static final String RESULT_CANCEL = "6001";

    private Activity activity;
    private String orderSn;
    private PayCallback callback;
    /**
     * Bound to the main looper, so onResult, its Toast and the caller's callback all run on the UI
     * thread, not on the payment thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Payment starts at once. payScene "4" is a recharge; toUid and role travel back to the server
     * in passback_params. callback may be null: the result is then toasted.
     */
    public AliPayHelper(Activity activity, String amount, String orderSn, String subject, String body,
                        String payScene, String toUid, String role, PayCallback callback) {
        // These three are assigned before signing because the failure path at the catch calls
        // onResult, which reads all of them.
        this.activity = activity;
        this.orderSn = orderSn;
        this.callback = callback;

        final String orderInfo;
        try {
            orderInfo = buildOrderInfo(amount, orderSn, subject, body, payScene, toUid, role);
        } catch (Exception e) {
            e.printStackTrace();
            // This result is delivered inside the constructor, before the caller holds the object,
            // and no payment thread is started.
            onResult(-1, "订单签名失败");
            return;
        }
        // PayTask waits for Alipay and must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks until the user leaves the Alipay flow; the activity passed here is the
                // one stored above.
                Map<String, String> result = new PayTask(AliPayHelper.this.activity).payV2(orderInfo, true);
                final String status = result.get("resultStatus");
                final String memo = result.get("memo");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (RESULT_SUCCESS.equals(status)) {
                            onResult(1, "支付成功");
                        } else if (RESULT_CANCEL.equals(status)) {
                            onResult(0, "支付已取消");
                        } else {
                            // A null or empty memo becomes the generic failure text, so the
                            // message is never blank.
                            onResult(-1, memo == null || memo.equals("") ? "支付失败" : memo);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * status is 1 for paid, 0 for cancelled and -1 for failed; outTradeNo is always the orderSn
     * given to the constructor.
     */
    private void onResult(int status, String message) {
        if (callback != null) {
            callback.onPayResult(status, message, orderSn);
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    private String buildOrderInfo(String amount, String orderSn, String subject, String body,
                                  String payScene, String toUid, String role) throws Exception {
        // Only non-null values go in: with payScene "1" and toUid and role null, passback is
        // {"pay_scene":"1"}.
        JSONObject passback = new JSONObject();
        putIfSet(passback, "pay_scene", payScene);
        putIfSet(passback, "to_uid", toUid);
        putIfSet(passback, "role", role);

        JSONObject bizContent = new JSONObject();
        bizContent.put("timeout_express", "30m");
        bizContent.put("product_code", "QUICK_MSECURITY_PAY");
        bizContent.put("total_amount", amount);
        bizContent.put("subject", subject);
        bizContent.put("body", body);
        bizContent.put("out_trade_no", orderSn);
        // passback is URL-encoded here and again, as part of biz_content, when the order string is
        // encoded below.
        bizContent.put("passback_params", URLEncoder.encode(passback.toString(), "UTF-8"));

        String notifyUrl = "https://api.example/index.php/Api1/payment/alipayNotify";
        // Only "4" selects the recharge notify endpoint; every other value, null included, uses
        // the payment notify endpoint.
        if ("4".equals(payScene)) {
            notifyUrl = "https://api.example/index.php/Api1/Recharge/alipayNotify";
        }

        // A HashMap is enough because the keys are sorted before anything is joined.
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", APP_ID);
        params.put("biz_content", bizContent.toString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("notify_url", notifyUrl);
        params.put("sign_type", "RSA2");
        // Formatted in the device's default time zone and locale.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        params.put("version", "1.0");

        // Keys in ascending order, "k=v" joined by "&": signed raw, sent URL-encoded.
        List<String> keys = new ArrayList<String>(params.keySet());
        // Natural String order gives app_id, biz_content, charset, method, notify_url, sign_type,
        // timestamp, version.
        Collections.sort(keys);
        StringBuilder toSign = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (String key : keys) {
            // Puts "&" before every pair except the first, in both builders.
            if (toSign.length() > 0) {
                toSign.append("&");
                encoded.append("&");
            }
            toSign.append(key).append("=").append(params.get(key));
            // Only this copy is encoded; the space in timestamp becomes "+" and ":" becomes "%3A",
            // while toSign keeps the raw text.
            encoded.append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
        }
        String sign = sign(toSign.toString());
        // sign is not part of the signed text; it goes last and is encoded because Base64 can
        // contain "+", "/" and "=".
        return encoded.append("&sign=").append(URLEncoder.encode(sign, "UTF-8")).toString();
    }

    /**
     * A null value is skipped, but an empty string is still stored.
     */
    private static void putIfSet(JSONObject json, String key, String value) throws JSONException {
        if (value != null) {
            json.put(key, value);
        }
    }

    /**
     * Parses the PKCS8 key on every call. Signs the UTF-8 bytes with SHA256withRSA and returns
     * single-line Base64. Any failure throws up to the constructor's catch.
     */
    private static String sign(String content) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(RSA2_PRIVATE, Base64.DEFAULT)));
        Signature signature = Signature.getInstance("SHA256WithRSA");
        signature.initSign(key);
        signature.update(content.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
