/*
 * Starts an in-app WeChat payment for an order as soon as it is constructed. The constructor
 * stores the order data and calls startPay, which binds the Activity with WXPayHelper and asks the
 * app's payment service for a signed prepay order. When that answer is accepted, its fields are
 * copied into a PayReq and handed to the SDK through wxApi; when it is rejected, the order list is
 * opened with status 1 and the Activity is finished. An inner AsyncTask holds a second route that
 * posts requestXml to the unified-order endpoint directly, parses the XML reply and signs the
 * PayReq locally with signParams.
 */
package com.dalrerio.app.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalrerio.app.user.JMessage.utils.ToastUtil;
import com.dalrerio.app.user.beans.WXSignBean;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.MD5Util;
import com.dalrerio.app.user.utils.MyHttps;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;
import com.dalrerio.app.user.wxapi.WXPayHelper;

import java.io.StringReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WeChatPayLauncher {
    /**
     * Character set passed to the MD5 helper when signing.
     */
    private String charset = "UTF-8";
    /**
     * Replaced by createPayReq and buildPayRequest with a new handle that is registered when the
     * replacement happens.
     */
    private IWXAPI wxApi = null;
    private Activity activity;
    /**
     * Read by UnifiedOrderTask, whose failure path calls onPayResult with -1.
     */
    PayCallback callback = null;
    String amount;
    String orderSn;
    String body;
    String attach;

    private String payScene;
    private String toUid;
    String role;
    private String remark;
    String uid;

    private String rechargeFlag;
    /**
     * XML body posted by UnifiedOrderTask.
     */
    private String requestXml = "";

    /**
     * Creates the SDK handle for the configured app id and starts payment at once, so building an
     * instance already sends a network request; calling startPay again sends a second sign
     * request.
     */
    public WeChatPayLauncher(Activity activity, String amount, String orderSn, String body, String attach, String
            payScene, String toUid, String role, String remark, String uid, String rechargeFlag, PayCallback
                                     callback) {
        this.activity = activity;
        wxApi = WXAPIFactory.createWXAPI(this.activity, "YOUR_WECHAT_APP_ID");
        this.amount = amount;
        this.orderSn = orderSn;
        this.body = body;
        this.attach = attach;
        this.callback = callback;
        this.payScene = payScene;
        this.toUid = toUid;
        this.role = role;
        this.uid = uid;
        this.remark = remark;
        this.rechargeFlag = rechargeFlag;
        startPay();

    }

    /**
     * Binds the Activity with WXPayHelper before the sign request. The device's IPv4 address, or
     * "" when none is found, is sent as spbill_create_ip.
     */
    public void startPay() {

        WXPayHelper.getInstance(activity).bind(activity);

        requestWxPaySign(orderSn, getLocalIpAddress(), "https://api.mch.weixin.qq.com/pay/unifiedorder");
    }

    /**
     * Background form of the payment: doInBackground posts requestXml over HTTPS, reads prepay_id
     * from the XML reply and sends a locally signed PayReq. Its fields hide the outer ones of the
     * same names, but the callback it calls is the outer one.
     */
    class UnifiedOrderTask extends AsyncTask<Void, Void, byte[]> {

        PayCallback callback = null;
        String amount;
        String orderSn;
        String body;
        String attach;
        String toUid;
        String role;
        String uid;
        String remark;
        String payScene;

        private String rechargeFlag;

        @Override
        protected byte[] doInBackground(Void... params) {
            return requestUnifiedOrder(params);
        }

        public UnifiedOrderTask(String amount, String orderSn, String body, String attach, String toUid, String role,
                                String uid, String payScene, String remark, String rechargeFlag) {

            // 元转换为分
            amount = "" + (int) (Float.parseFloat(amount) * 100);
            // The cast above truncates rather than rounds: "12.5" gives "1250" and "0.015" gives
            // "1". Non-numeric text throws NumberFormatException and null throws
            // NullPointerException, both from the constructor.
            this.amount = amount;
            this.orderSn = orderSn;
            this.body = body;
            this.attach = attach;
            this.toUid = toUid;
            this.role = role;
            this.uid = uid;
            this.payScene = payScene;
            this.remark = remark;
            this.rechargeFlag = rechargeFlag;
        }

        protected byte[] requestUnifiedOrder(Void... params) {
            String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
            String entity = requestXml;
            byte[] buf = null;
            String contentResponse = "";
            try {
                // On any exception buf stays null and contentResponse stays "", so the method
                // returns null while the parsing below still runs on the empty text.
                contentResponse = MyHttps.doHttpsPost(url, entity);
                buf = contentResponse.getBytes();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A failed parse, or a missing result_code that makes toUpperCase fail on null,
                // lands in the catch below and produces no callback.
                Map<String, String> resultunifiedorder = parseXmlResponse(contentResponse);
                String prepay_id = resultunifiedorder.get("prepay_id");
                PayReq req;
                req = buildPayRequest(prepay_id);

                wxApi.sendReq(req);

                if ("SUCCESS".equals(resultunifiedorder.get("result_code").toUpperCase())) {
                    PayCallback successCallback = WeChatPayLauncher.this.callback;
                } else {
                    // A result other than SUCCESS reports code -1 with this order number to the
                    // outer callback; this runs on the AsyncTask's background thread.
                    WeChatPayLauncher.this.callback.onPayResult(-1, "SYSYTEMERRO", orderSn);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return buf;
        }
    }

    private String buildUnifiedOrderXml(String amount, String orderSn, String body,
                                        String attach, String payScene, String toUid, String role, String uid, String
                                                remark, String rechargeFlag) {
        if (orderSn == null) {
            orderSn = System.currentTimeMillis() + "";
        }

        HashMap<String, String> map = new HashMap<String, String>();
        if (payScene != null) {
            map.put("pay_scene", payScene);
        }
        if (toUid != null) {
            map.put("to_uid", toUid);
        }
        if (role != null) {
            map.put("role", role);
        }
        if (remark != null) {
            map.put("remart", remark);
        }
        if (uid != null) {
            map.put("uid", uid);
        }

        String way = "https://api.example/index.php/Api1/payment/wx_way";

        if (rechargeFlag != null) {
            way = "https://api.example/index.php/Api1/Recharge/wx_way";
        }

        JSONObject attachJsonStr = new JSONObject(map);

        List<HashMap<String, String>> attributes = new ArrayList<>();

        HashMap<String, String> attribute1 = new HashMap<>();
        attribute1.put("key", "appid");
        attribute1.put("value", "YOUR_WECHAT_APP_ID");
        attributes.add(attribute1);
        HashMap<String, String> attribute2 = new HashMap<>();
        attribute2.put("key", "attach");
        attribute2.put("value", attachJsonStr.toString());
        attributes.add(attribute2);
        HashMap<String, String> attribute3 = new HashMap<>();
        attribute3.put("key", "body");
        attribute3.put("value", this.body);
        attributes.add(attribute3);

        if (payScene != null) {
            if (payScene.equals("4")) {
                HashMap<String, String> attribute8 = new HashMap<>();
                attribute8.put("key", "limit_pay");
                attribute8.put("value", "no_credit");
                attributes.add(attribute8);
            }
        }

        HashMap<String, String> attribute4 = new HashMap<>();
        attribute4.put("key", "mch_id");
        attribute4.put("value", "YOUR_MCH_ID");
        attributes.add(attribute4);
        HashMap<String, String> attribute5 = new HashMap<>();
        attribute5.put("key", "nonce_str");
        attribute5.put("value", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        attributes.add(attribute5);
        HashMap<String, String> attribute6 = new HashMap<>();
        attribute6.put("key", "notify_url");
        attribute6.put("value", way);
        attributes.add(attribute6);
        HashMap<String, String> attribute7 = new HashMap<>();
        attribute7.put("key", "out_trade_no");
        attribute7.put("value", orderSn);
        attributes.add(attribute7);
        HashMap<String, String> attribute8 = new HashMap<>();
        attribute8.put("key", "spbill_create_ip");
        attribute8.put("value", getLocalIpAddress());
        attributes.add(attribute8);
        HashMap<String, String> attribute9 = new HashMap<>();
        attribute9.put("key", "total_fee");
        attribute9.put("value", amount);
        attributes.add(attribute9);
        HashMap<String, String> attribute10 = new HashMap<>();
        attribute10.put("key", "trade_type");
        attribute10.put("value", "APP");
        attributes.add(attribute10);
        String sign = signParams(attributes);
        HashMap<String, String> attribute11 = new HashMap<>();
        attribute11.put("key", "sign");
        attribute11.put("value", sign);
        attributes.add(attribute11);
        final StringBuilder xmlBuilder = new StringBuilder();
        xmlBuilder.append("<xml>");
        for (int i = 0; i < attributes.size(); i++) {
            String key = attributes.get(i).get("key");
            String value = attributes.get(i).get("value");
            xmlBuilder.append("<" + key + ">").append(value).append("</" + key + ">");
        }
        xmlBuilder.append("</xml>");
        Log.d("-----xmlBuilder-->>", xmlBuilder + "");
        return xmlBuilder.toString();
    }

    /**
     * Joins the entries as key=value& in list order, then appends "key=" and the API key, and
     * returns the MD5Util result in upper case. For example, [appid=A, noncestr=N] signs
     * "appid=A&noncestr=N&key=" followed by the key. Nothing is sorted here, so the list order
     * decides the signed text; the callers add keys in ascending order.
     */
    private String signParams(List<HashMap<String, String>> attributes) {
        StringBuilder tobeSigned = new StringBuilder();
        for (int i = 0; i < attributes.size(); i++) {
            String key = attributes.get(i).get("key");
            String value = attributes.get(i).get("value");
            tobeSigned.append(key).append("=").append(value).append("&");
        }
        // 设置API密钥
        tobeSigned.append("key=").append("YOUR_API_KEY");
        return MD5Util.MD5Encode(tobeSigned.toString(), charset).toUpperCase();
    }

    /**
     * Maps each element name under the root <xml> to its text, so only a flat document fits:
     * nextText fails on an element that has child elements, and a repeated name keeps its last
     * value. nextText leaves the parser on the end tag, which next() then steps past.
     */
    private Map<String, String> parseXmlResponse(String xml) throws Exception {
        Map<String, String> map = new HashMap<>();
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new StringReader(xml));
        int event = pullParser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            String nodeName = pullParser.getName();
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if (!"xml".equals(nodeName)) {
                        map.put(nodeName, pullParser.nextText());
                    }
                default:
                    break;
            }
            event = pullParser.next();
        }
        return map;
    }

    /**
     * Builds the PayReq for the local route. A fresh SDK handle is created and registered with the
     * configured app id, a random UUID without dashes serves as the nonce, and the timestamp is in
     * seconds, so 1234567 ms gives "1234". The six fields are listed in ascending key order and
     * signed with signParams.
     */
    private PayReq buildPayRequest(String prepayId) {
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = "YOUR_MCH_ID";
        payReq.prepayId = prepayId;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = UUID.randomUUID().toString().replace("-", "");
        payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // signParams
        List<HashMap<String, String>> attributes = new ArrayList<>();
        HashMap<String, String> attribute1 = new HashMap<>();
        attribute1.put("key", "appid");
        attribute1.put("value", payReq.appId);
        attributes.add(attribute1);
        HashMap<String, String> attribute5 = new HashMap<>();
        attribute5.put("key", "noncestr");
        attribute5.put("value", payReq.nonceStr);
        attributes.add(attribute5);
        HashMap<String, String> attribute2 = new HashMap<>();
        attribute2.put("key", "package");
        attribute2.put("value", payReq.packageValue);
        attributes.add(attribute2);
        HashMap<String, String> attribute3 = new HashMap<>();
        attribute3.put("key", "partnerid");
        attribute3.put("value", payReq.partnerId);
        attributes.add(attribute3);
        HashMap<String, String> attribute4 = new HashMap<>();
        attribute4.put("key", "prepayid");
        attribute4.put("value", payReq.prepayId);
        attributes.add(attribute4);
        HashMap<String, String> attribute6 = new HashMap<>();
        attribute6.put("key", "timestamp");
        attribute6.put("value", payReq.timeStamp);
        attributes.add(attribute6);
        payReq.sign = signParams(attributes);
        return payReq;
    }

    /**
     * 获取本地IP函数===getLocalIpAddress()
     */
    public static String getLocalIpAddress() {
        // Scans every interface and returns the first non-loopback IPv4 address it finds, skipping
        // IPv6. When none exists or the lookup throws, "" is returned.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if ((!inetAddress.isLoopbackAddress()) && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress().toString();
                    }

                }
            }
        } catch (Exception ex) {
        }
        return "";
    }


    private static String generateOrderNo() {
        String time = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        String num = String.valueOf(new Random().nextInt());
        return (time + num).substring(0, 15);
    }

    private void requestWxPaySign(String
                                          orderSn, String ip, String url) {
        // Only the token identifies the user in this request; type "2" and pay_scene are sent as
        // given, and the response is handled on the main thread.
        Map<String, String> map = new HashMap<>();
        map.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        map.put("order_sn", orderSn);
        map.put("spbill_create_ip", ip);
        map.put("type", "2");
        map.put("pay_scene", payScene);

        Observable<String> observable = ServiceBuilder.getPaymentServices().getSign(RequestParamUtil.buildParamsHasSign(map));
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ObserverHandleError() {

            @Override
            public void onNext(String response) {
                onWxSignResponse(response);
            }


        });

    }

    private void onWxSignResponse(String contentResponse) {
        JSonHelper.ResponseBean rb = new JSonHelper.ResponseBean(activity, contentResponse);
        // On success the whole JSON is mapped to WXSignBean with Gson, and its result carries
        // every PayReq field, including the sign computed by the server. An exception while
        // reading it, such as a missing result, is only logged, and no payment screen appears.
        if (rb.isWXPayResponseOk()) {
            WXSignBean bean = new Gson().fromJson(contentResponse, WXSignBean.class);
            try {
                String prepay_id = bean.getResult().getPrepay_id();
                wxApi.sendReq(createPayReq(prepay_id, bean.getResult().getAppid(), bean.getResult().getNonce_str(),
                        bean.getResult().getSign(), bean.getResult().getMch_id(), bean.getResult().getTimestamp() +
                                ""));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A rejected sign request sends the user to the order list with order_status "1" and
            // closes this screen; the toast is shown with this Activity's context after finish has
            // been requested.
            Intent intent = new Intent(activity, OnLineOrderActivity.class);
            intent.putExtra("order_sn", orderSn);
            intent.putExtra("order_status", "1");
            activity.startActivity(intent);
            activity.finish();
            ToastUtil.shortToast(activity, "支付失败");

        }
    }

    /**
     * Copies the server's values into a PayReq and registers a new SDK handle with the server's
     * appid. The sign is taken from the server as is rather than computed here, so it matches only
     * the six values exactly as received.
     */
    private PayReq createPayReq(String prepayId, String appid, String noncestr, String sign, String partnerid, String
            timestamp) {
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp(appid);
        PayReq payReq = new PayReq();
        payReq.appId = appid;
        payReq.partnerId = partnerid;
        payReq.prepayId = prepayId;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = noncestr;
        payReq.timeStamp = timestamp;
        // signParams
        List<HashMap<String, String>> attributes = new ArrayList<>();
        HashMap<String, String> attribute1 = new HashMap<>();
        attribute1.put("key", "appid");
        attribute1.put("value", payReq.appId);
        attributes.add(attribute1);
        HashMap<String, String> attribute5 = new HashMap<>();
        attribute5.put("key", "noncestr");
        attribute5.put("value", payReq.nonceStr);
        attributes.add(attribute5);
        HashMap<String, String> attribute2 = new HashMap<>();
        attribute2.put("key", "package");
        attribute2.put("value", payReq.packageValue);
        attributes.add(attribute2);
        HashMap<String, String> attribute3 = new HashMap<>();
        attribute3.put("key", "partnerid");
        attribute3.put("value", payReq.partnerId);
        attributes.add(attribute3);
        HashMap<String, String> attribute4 = new HashMap<>();
        attribute4.put("key", "prepayid");
        attribute4.put("value", payReq.prepayId);
        attributes.add(attribute4);
        HashMap<String, String> attribute6 = new HashMap<>();
        attribute6.put("key", "timestamp");
        attribute6.put("value", payReq.timeStamp);
        attributes.add(attribute6);
        payReq.sign = sign;
        return payReq;
    }

}
