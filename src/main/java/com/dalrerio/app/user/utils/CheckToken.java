/*
 * Keeps one shared instance that checks the stored app token with the server and treats any
 * non-empty reply as an expired session. On expiry it runs dataLogOut, which wipes the stored
 * session and profile data, and then showLogoutMsg, which offers a way back to LoginActivity. A
 * static flag stops a second expiry dialog from opening while one is up, and the dialog's buttons
 * clear it. The request runs on the IO scheduler and the reply is handled on the Android main
 * thread, where the dialog is built.
 */
package com.dalrerio.app.user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalrerio.app.user.server.AgainLoginService;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;
import com.dalrerio.app.user.view.LoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public  class CheckToken {
    private boolean is_login=true;
    private boolean is_load_over=false;
    private Activity mContext;
    /**
     * Static, so the one-dialog rule holds for every caller. It is true while an expiry dialog is
     * showing.
     */
    private static boolean is_show_window=false;

    private static CheckToken  single=null;

    private CheckToken() {}

    /**
     * 得到实例
     * @return
     */
    public static CheckToken  getInstance() {
        // Created on the first call and returned on every later one.
        if (single == null) {
            single = new CheckToken();
        }
        return single;
    }

    public void dataLogOut(Context mContext) {
        // Both counters are read before clear() wipes the preferences and written back afterwards,
        // so they survive logout. 0 is passed as the default when they are unset.
        int registered_code=Integer.valueOf(SharedUtils.get(mContext, "registered_code", 0).toString());
        int forgot_code=Integer.valueOf(SharedUtils.get(mContext, "forgot_code", 0).toString());
        SharedUtils.clear(mContext);
        SharedUtils.put(mContext, "registered_code", registered_code);
        SharedUtils.put(mContext, "forgot_code", forgot_code);
        // Written after clear(), so this flag stays set after logout.
        SharedUtils.put(mContext, "oneUsed", true);
        // Stops AgainLoginService and marks the "login" preference file as logged out. commit()
        // writes synchronously.
        mContext.stopService(new Intent(mContext, AgainLoginService.class));
        mContext.getSharedPreferences("login", mContext.MODE_PRIVATE).edit().putBoolean("key", false).commit();

        //清空数据--------------
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.RONG_TOKEN,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.USER_PAY_PASSWORD,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.USER_SCORE,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.USER_ID,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.USER_TOKEN,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.SUPPLIER_ID,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.COUPON,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.USER_MONEY,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.COURIER_ADMIN_ID,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.HEAD_PIC,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.LEVEL_NAME,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.NICK_NAME,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.USER_MONEY,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.USER_MOBILE,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.USER_QRC,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.USER_MONEY,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.USER_TYPE1,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.USER_TYPE2,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.USER_TYPE3,"");

        //供应商数据
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.SUPPLIER_AMOUNT,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.SUPPLIER_BANLANCE,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.SUPPLIER_HEAD_PIC,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.SUPPLIER_ID,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.SUPPLIER_MOBILE,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.SUPPLIER_MONEY,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.SUPPLIER_NICK_NAME,"");
        infoUtil.getInstance().setUserInfo(mContext, infoUtil.UserKey.SUPPLIER_QR,"");


        // Also resets the separate welcomeGuide store, because CheckToken reads the token from
        // there. After logout a check sends an empty token.
        SPUtils_Guide.putBoolean(mContext,"welcomeGuide","isLogin",false);
        SPUtils_Guide.putKey(mContext,"welcomeGuide","token","");
        SPUtils_Guide.putKey(mContext,"welcomeGuide","user_id","");
        SPUtils_Guide.putBoolean(mContext,"welcomeGuide","chatLogin",false);
        SPUtils_Guide.putKey(mContext,"welcomeGuide","chat_id","");
    }
    //验证登录是否失效
    public   void CheckToken(final Context mContext){
        Map<String,String> map = new HashMap<>();

        // The token comes from the welcomeGuide store, the same store that dataLogOut blanks.
        map.put("app_token", SPUtils_Guide.getKey(mContext,"welcomeGuide","token"));
        // RequestParamUtil signs the parameters before they are sent.
        ServiceBuilder.getMainServices()
                .checkToken(RequestParamUtil.buildParamsHasSign(map))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        // An empty reply means the token is still valid; any other text is handled
                        // as expiry.
                        if (s.equals("") || s == null) {
                            is_login = true;
                        } else {
                            is_login = false;
                            dataLogOut(mContext);
                            showLogoutMsg(mContext);
                        }

                    }
                });
    }


    //登录过期的一些
    public void showLogoutMsg(final Context mContext){
        is_login=false;
            // Data is wiped and a dialog is shown only when no expiry dialog is open. Later calls
            // only set is_login.
            if(!is_show_window){
                dataLogOut(mContext);
                final Nomal_dialog dialog = new Nomal_dialog(mContext, "您的登录已过期！\n请重新登录！");
                dialog.setTitle("消息提醒");
                dialog.setCommitBtnVISIBLE(true);
                dialog.setCommitBtnText("重新登录");
                dialog.setDialogBtnLinstener(new Nomal_dialogBtnLinstener() {
                    @Override
                    public void onCommitBtn() {

                        // Starts the login screen but does not dismiss the dialog in this branch.
                        Intent it = new Intent(mContext, LoginActivity.class);
                        it.putExtra("isMainToLogin", "persional_center");
                        mContext.startActivity(it);
                        is_show_window=false;
                    }

                    @Override
                    public void onCannelBtn() {
                        dialog.dismiss();
                        is_show_window=false;
                    }
                });
                dialog.show();
            }
            // The flag is set whether or not a dialog was just shown; either button resets it, so
            // the next expiry (after logging in again) is announced too.
            is_show_window=true;

    }
}
