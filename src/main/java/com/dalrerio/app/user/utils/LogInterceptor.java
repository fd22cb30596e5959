/*
 * Declares an OkHttp Interceptor; a client it is added to passes each call's Chain to intercept.
 */
package com.dalrerio.app.user.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * @title OKhttp的网络请求拦截器
 */
public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return null;
    }
}
