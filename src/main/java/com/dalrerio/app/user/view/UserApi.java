package com.dalrerio.app.user.view;

import java.util.Map;

/**
 * Retrofit form POST calls, each returning the raw response body as a String. The map supplies
 * every form field, including any signing fields the caller adds.
 */
public interface UserApi {

    @retrofit2.b.e
    @retrofit2.b.o(a = "https://www.mallapp.example/index.php/Api1/user/quit")
    io.reactivex.w<String> quit(@retrofit2.b.d Map<String, String> params);

    @retrofit2.b.e
    @retrofit2.b.o(a = "https://www.mallapp.example/index.php/Api1/user/feedback")
    io.reactivex.w<String> feedback(@retrofit2.b.d Map<String, String> params);

    @retrofit2.b.e
    @retrofit2.b.o(a = "https://www.mallapp.example/index.php/Api1/user/set_pay_password")
    io.reactivex.w<String> setPayPassword(@retrofit2.b.d Map<String, String> params);

    @retrofit2.b.e
    @retrofit2.b.o(a = "http://www.mallapp.example/index.php/Api1/base/check_version")
    io.reactivex.w<String> checkVersion(@retrofit2.b.d Map<String, String> params);

    @retrofit2.b.e
    @retrofit2.b.o(a = "https://www.mallapp.example/index.php/Api1/user/pay_password")
    io.reactivex.w<String> payPassword(@retrofit2.b.d Map<String, String> params);
}
