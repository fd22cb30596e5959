/*
 * isLogin shows a login-expired toast, then starts LoginActivity from the given context with an
 * isMainToLogin string extra.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;
import android.content.Intent;

import com.dalrerio.app.user.view.LoginActivity;

/**
 * 未登录的情况.错误登陆时.
 */
public class IsLoginStatus {
    /**
     * 提示登陆已过期并跳转到登陆界面.
     */
    public static void isLogin(Context context){
        ToastUtils.show(context,"登陆已过期,请重新登陆！",0);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isMainToLogin","isMainToLogin");
        context.startActivity(intent);
    }
    public static boolean isLogin_startActivity(boolean b) {
        return false;
    }

}
