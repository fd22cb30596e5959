/*
 * Declares Retrofit endpoints that each POST a form-encoded map of fields and emit the raw
 * response body as a String through an RxJava Observable, leaving callers to build the field map
 * and parse the reply.
 */
package com.dalrerio.app.user.view;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MoneyService {
    /**
     * Each FieldMap entry becomes one form field, and the absolute URL in POST replaces any base
     * URL set on the Retrofit instance.
     */
    @FormUrlEncoded
    @POST("https://www.shop.example/index.php/Api1/payment/get_sign")
    Observable<String> getSign(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("https://www.shop.example/index.php/Api1/payment/wallet_pay")
    Observable<String> walletPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("https://www.shop.example/index.php/Api1/Recharge/wallet_pay")
    Observable<String> rechargeWalletPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("https://www.shop.example/subscribe/payment/wallet_pay")
    Observable<String> subscribeWalletPay(@FieldMap Map<String, String> params);
}
