/*
 * Retrofit declarations for user settings calls: each method posts its params map as form fields
 * to a fixed absolute URL, whose host differs from the one BonusService and ServiceApi use. Each
 * returns the raw response body as an Observable<String>, which callers parse themselves.
 */
package com.dalrerio.app.user.view;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SettingService {

    @FormUrlEncoded
    @POST("https://www.mallapp.example/index.php/Api1/user/quit")
    Observable<String> quit(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("https://www.mallapp.example/index.php/Api1/user/feedback")
    Observable<String> feedback(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("https://www.mallapp.example/index.php/Api1/user/set_pay_password")
    Observable<String> setPayPassword(@FieldMap Map<String, String> params);

    /**
     * Unlike the other calls here, this one posts under the base path, not the user path.
     */
    @FormUrlEncoded
    @POST("https://www.mallapp.example/index.php/Api1/base/check_version")
    Observable<String> checkVersion(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("https://www.mallapp.example/index.php/Api1/user/pay_password")
    Observable<String> payPassword(@FieldMap Map<String, String> params);
}
