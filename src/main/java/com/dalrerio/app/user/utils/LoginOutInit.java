/*
 * Clears the signed-in state on this device by writing "" over each user and supplier value kept
 * through infoUtil, then resetting the login and chat entries in the welcomeGuide preferences.
 * Creating a LoginOutInit runs the same reset as calling dataLogOut directly.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;

public class LoginOutInit {

    /**
     * Runs the reset at construction; the instance holds no fields of its own.
     */
    public LoginOutInit(Context context) {
        dataLogOut(context);

    }

    public static void dataLogOut(Context con) {
        // Each key is overwritten with an empty string through infoUtil rather than removed.
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.RONG_TOKEN, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.USER_PAY_PASSWORD, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.USER_SCORE, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.USER_ID, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.USER_TOKEN, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.SUPPLIER_ID, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.COUPON, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.COURIER_ADMIN_ID, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.HEAD_PIC, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.LEVEL_NAME, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.NICK_NAME, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.USER_MONEY, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.USER_MOBILE, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.USER_QRC, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.USER_MONEY, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.USER_MONEY, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.USER_TYPE1, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.USER_TYPE2, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.USER_TYPE3, "");
        //商家信息
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.SUPPLIER_AMOUNT, "");
        // Supplier entries are cleared on every call, with no check of the account type.
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.SUPPLIER_BANLANCE, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.SUPPLIER_HEAD_PIC, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.SUPPLIER_ID, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.SUPPLIER_MOBILE, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.SUPPLIER_MONEY, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.SUPPLIER_NICK_NAME, "");
        infoUtil.getInstance().setUserInfo(con, infoUtil.UserKey.SUPPLIER_QR, "");
        // The welcomeGuide file holds separate login entries: isLogin and chatLogin go to false,
        // while token, user_id and chat_id go to "".
        SPUtils_Guide.putBoolean(con, "welcomeGuide", "isLogin", false);
        SPUtils_Guide.putKey(con, "welcomeGuide", "token", "");
        SPUtils_Guide.putKey(con, "welcomeGuide", "user_id", "");
        SPUtils_Guide.putBoolean(con, "welcomeGuide", "chatLogin", false);
        SPUtils_Guide.putKey(con, "welcomeGuide", "chat_id", "");
    }
}
