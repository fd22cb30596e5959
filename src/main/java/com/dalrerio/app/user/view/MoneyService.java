package com.dalrerio.app.user.view;

import java.util.Map;

/**
 * Each endpoint takes a parameter map and returns the response body as a String. The payment,
 * Recharge and subscribe paths are separate wallet_pay endpoints.
 */
public interface MoneyService {
    @retrofit2.b.e
    @retrofit2.b.o(a = "https://www.shop.example/index.php/Api1/payment/get_sign")
    io.reactivex.w<String> getSign(@retrofit2.b.d Map<String, String> params);

    @retrofit2.b.e
    @retrofit2.b.o(a = "https://www.shop.example/index.php/Api1/payment/wallet_pay")
    io.reactivex.w<String> walletPay(@retrofit2.b.d Map<String, String> params);

    @retrofit2.b.e
    @retrofit2.b.o(a = "https://www.shop.example/index.php/Api1/Recharge/wallet_pay")
    io.reactivex.w<String> rechargeWalletPay(@retrofit2.b.d Map<String, String> params);

    @retrofit2.b.e
    @retrofit2.b.o(a = "https://www.shop.example/subscribe/payment/wallet_pay")
    io.reactivex.w<String> subscribeWalletPay(@retrofit2.b.d Map<String, String> params);

}
