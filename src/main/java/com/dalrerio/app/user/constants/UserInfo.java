/*
 * Picks a server base URL for the environment and reads and writes user profile strings through
 * UserCache. A static block sets baseUrl from currentMode once, when the class loads. getInstance
 * creates a single instance lazily and without locking. Each UserKey is stored under
 * "userinfokey_" followed by the constant's name.
 */
package com.dalrerio.app.user.constants;

import android.content.Context;
import android.util.Log;

import com.dalrerio.app.user.storage.UserCache;

/**
 * 配置信息
 */
public class UserInfo {
    private static UserInfo instance = null;
    private static int MODE_DEV = 0;
    private static int MODE_TEST = 1;
    private static int currentMode = MODE_DEV; //当前为开发环境
    private static String baseUrl = null;

    static {
        // The cases use the literals 0 and 1, which match MODE_DEV and MODE_TEST. Any other mode
        // leaves baseUrl null, and changing currentMode after class loading has no effect.
        switch (currentMode) {
            //开发环境
            case 0: {
                baseUrl = "http://weixin.tests.service.example";
                break;
            }
            //实验环境
            case 1: {
                baseUrl = "http://test.service.example";
                break;
            }
            default:
                break;
        }
    }

    /**
     * 单例模式
     */
    public static UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    /**
     * Constant names become part of the stored keys, so renaming a constant makes values saved
     * under the old name unreadable.
     */
    public enum UserKey {
        //用户名
        USEr_NICKNAME,
        //用户地址
        USKEY_ADDRESS,
        //用户性别
        USKEY_SEX,
        //用户订单总数
        USKEY_ORDERCOUNT,
        //用户消费总额
        USKEY_ORDERCOST,
        //用户身份证号
        USKEY_IDNUM,
        //城市纬度信息key
        USKEY_CITYLAT,
        //城市经度信息key
        USKEY_CITYLAN,
        //用户登录密码
        USER_LOGIN_PW,
        //登录账号(电话号码)
        USER_ACCOUNT,
        //用户注册电话号码
        USER_PHONENUMBER;
    }

    public static String loadUserInfo(Context context, UserKey userKey) {
        String result = "";
        //用getString读取数据
        String content = "userinfokey_" + userKey;
        try {
            result = UserCache.getString(context, content, "");
        } catch (Exception e) {
            // Any exception from the cache is logged and returned as an empty string, the same
            // result as a value that was never saved.
            Log.d("getUserInfo", e.getMessage());
            return "";
        }
        return result;
    }

    /**
     * Returns false only when saveString throws. Unlike loadUserInfo, this is an instance method,
     * so it is called through getInstance.
     */
    public boolean saveUserInfo(Context context, UserKey userKey, String vaule) {
        boolean result = false;
        //用saveString保存数据
        String content = "userinfokey_" + userKey;
        try {
            UserCache.saveString(context, content, vaule);
            result = true;
        } catch (Exception e) {
            return result;
        }
        return result;
    }
}
