/*
 * Keeps user fields as strings in the private SharedPreferences file "user_info", one entry per
 * UserKey, and signs request data with the app key. Reads go through static getUserInfo, while
 * writes need the object from getInstance because setUserInfo is not static.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息：保存在应用的SharedPreferences中，键为 "userinfokey_" + UserKey
 */
public class infoUtil {
    private static final String FILE_NAME = "user_info";
    /**
     * 应用的appkey，未登录时作为app_token发送
     */
    private static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Created lazily on the first getInstance call; it holds no state, since the preferences are
     * looked up on each access.
     */
    private static infoUtil instance = null;

    private infoUtil() {
    }

    /**
     * 单例模式
     */
    public static infoUtil getInstance() {
        if (instance == null) {
            instance = new infoUtil();
        }
        return instance;
    }

    /**
     * Constant names become part of the stored key, so renaming one leaves values saved under the
     * old name unread.
     */
    public enum UserKey {
        //用户id
        USER_ID,
        //登录令牌
        USER_TOKEN,
        //聊天令牌
        RONG_TOKEN,
        //手机号
        USER_MOBILE,
        //余额
        USER_MONEY,
        //积分
        USER_SCORE,
        //支付密码是否设置
        USER_PAY_PASSWORD,
        //二维码
        USER_QRC,
        //用户身份
        USER_TYPE1,
        USER_TYPE2,
        USER_TYPE3,
        //昵称
        NICK_NAME,
        //头像
        HEAD_PIC,
        //等级
        LEVEL_NAME,
        //优惠券
        COUPON,
        //金豆
        BEAN_NUM,
        //积分
        INTEGRAL,
        //快递员
        COURIER_ADMIN_ID,
        //商家信息
        SUPPLIER_ID,
        SUPPLIER_AMOUNT,
        SUPPLIER_BANLANCE,
        SUPPLIER_HEAD_PIC,
        SUPPLIER_MOBILE,
        SUPPLIER_MONEY,
        SUPPLIER_NICK_NAME,
        SUPPLIER_QR,
        //定位
        LOCATION_CITY,
        LATITUDE,
        LONGITUDE,
        //地址
        ADDRESS_ID,
        ADDRESS_CALL_BACKID,
        //网页回调
        CALL_BACKID,
        WEB_TO_APP_ID,
        SERVICE_ORDER_URL,
        //订单
        DISCOUNT_ID,
        DISCOUNT_ORDER_SN,
        ONLINE_ORDER_SN,
        WIN_ORDER_SN,
        //微信支付
        WX_PAY_SOURCE,
        WX_PAY_SUBSCRIBE,
        //聊天对象
        TAGET_ID,
        TARGET_NICK_NAME;
    }

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取用户信息，没有保存过时为""
     */
    public static String getUserInfo(Context context, UserKey userKey) {
        // The key uses the constant's name, so USER_TOKEN is stored as "userinfokey_USER_TOKEN".
        return getPreferences(context).getString("userinfokey_" + userKey, "");
    }

    /**
     * 保存用户信息
     */
    public void setUserInfo(Context context, UserKey userKey, String value) {
        // commit writes the file before returning, blocking the calling thread; a null value
        // removes the entry, so the next read gives "".
        getPreferences(context).edit().putString("userinfokey_" + userKey, value).commit();
    }

    public static String getAppkey() {
        return APP_KEY;
    }

    /**
     * 请求签名：数据加appkey的MD5
     */
    public static String getClicheCode(String data) {
        // The key is appended, not prepended, so the digest covers the data followed by APP_KEY.
        return MD5Util.MD5(data + APP_KEY);
    }

    /**
     * 金额文字转为数字，空文字为0；不是数字时抛出NumberFormatException
     */
    public static Float NoDataFloatFmate(Context context, String value) {
        // Null, "" and whitespace-only text all give 0; " 12.5 " is trimmed and parsed as 12.5.
        if (value == null || value.trim().equals("")) {
            return 0f;
        }
        return Float.parseFloat(value.trim());
    }
}
