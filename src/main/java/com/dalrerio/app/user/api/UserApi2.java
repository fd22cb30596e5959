/*
 * Declares Retrofit wallet endpoints, each a form-encoded POST whose map entries become the form
 * fields and whose body comes back unparsed as an Observable<String>. Many calls come in a
 * user-path form and a Suppliers-path form, for example getTixianLog and getSupplierWithdrawList,
 * getBindInfo and getSupplierBindInfo, or getWithdrawFee and getShopWithdrawFee. WalletPresenter
 * and WalletDetailPresenter call getInvitation, getRecommendMessage and getMoneyDetail through
 * ServiceBuilder.getMyMoneyServices(). Nothing is sent until an Observable is subscribed.
 */
package com.dalrerio.app.user.api;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

public interface UserApi2 {
    String invitationUrl = "https://www.shop.example/api1/user/user_invitation";
    String recommendMessageUrl = "https://www.shop.example/api1/index/recommend_message";

    /**
     * 我的钱包 -- 我要推广,邀请信息
     */
    @POST(invitationUrl)
    @FormUrlEncoded
    Observable<String> getInvitation(@FieldMap Map<String, String> map);

    /**
     * 我的钱包 -- 我要推广,推荐信息
     */
    @POST(recommendMessageUrl)
    @FormUrlEncoded
    Observable<String> getRecommendMessage(@FieldMap Map<String, String> map);

    /**
     * 我的钱包 -- 余额明细
     */
    @POST("https://www.shop.example/index.php/Api1/user/user_money_detail")
    @FormUrlEncoded
    Observable<String> getMoneyDetail(@FieldMap Map<String, String> map);

    /**
     * 我的钱包--绑定提现账户
     */
    @POST("https://www.shop.example/index.php/Api1/user/user_tixian_bind")
    @FormUrlEncoded
    Observable<String> getTixianBind(@FieldMap Map<String, String> map);

    /**
     * 商家绑定提现账户
     */
    @POST("https://www.shop.example/index.php/Api1/Suppliers/business_tixian_bind")
    @FormUrlEncoded
    Observable<String> getSupplierTixianBind(@FieldMap Map<String, String> map);

    /**
     * 商家绑定提现账户
     */
    @POST("https://www.shop.example/index.php/Api1/Suppliers/business_tixian_bind")
    @FormUrlEncoded
    Observable<String> getSupplierTixianBindAlt(@FieldMap Map<String, String> map);

    /**
     * 我的钱包--提现账户 --查询提现记录
     */
    @POST("https://www.shop.example/index.php/Api1/user/user_tixian_log")
    @FormUrlEncoded
    Observable<String> getTixianLog(@FieldMap Map<String, String> map);

    /**
     * 商家 --查询提现记录
     */
    @POST("https://www.shop.example/index.php/Api1/Suppliers/business_withdraw_list")
    @FormUrlEncoded
    Observable<String> getSupplierWithdrawList(@FieldMap Map<String, String> map);

    /**
     * 充值
     */
    @POST("https://www.shop.example/index.php/Api1/user/apply_recharge")
    @FormUrlEncoded
    Observable<String> applyRecharge(@FieldMap Map<String, String> map);

    /**
     * 获取手续费
     */
    @POST("https://www.shop.example/index.php/Api1/User/get_withdraw_fee")
    @FormUrlEncoded
    Observable<String> getWithdrawFee(@FieldMap Map<String, String> map);

    /**
     * 获取商家手续费
     */
    @POST("https://www.shop.example/index.php/Api1/User/get_shop_withdraw_fee")
    @FormUrlEncoded
    Observable<String> getShopWithdrawFee(@FieldMap Map<String, String> map);

    /**
     * 获取用户绑定信息
     */
    @POST("https://www.shop.example/index.php/Api1/user/get_bind_info")
    @FormUrlEncoded
    Observable<String> getBindInfo(@FieldMap Map<String, String> map);

    /**
     * 获取商家绑定信息
     */
    @POST("https://www.shop.example/index.php/Api1/Suppliers/get_bind_info")
    @FormUrlEncoded
    Observable<String> getSupplierBindInfo(@FieldMap Map<String, String> map);

    /**
     * 获取用户信息
     */
    @POST("https://www.shop.example/index.php/Api1/user/user_info")
    @FormUrlEncoded
    Observable<String> getUserInfo(@FieldMap Map<String, String> map);

    /**
     * 获取用户Id
     */
    @POST("https://www.shop.example/index.php/Api1/user/get_user_id")
    @FormUrlEncoded
    Observable<String> getUserId(@FieldMap Map<String, String> map);

    /**
     * 检查提现密码
     */
    @POST("https://www.shop.example/index.php/Api1/user/check_withdrawPwd")
    @FormUrlEncoded
    Observable<String> checkWithdrawPassword(@FieldMap Map<String, String> map);

    /**
     * 使用钱包支付
     */
    @POST("https://www.shop.example/index.php/Api1/payment/wallet_pay")
    @FormUrlEncoded
    Observable<String> payWallet(@FieldMap Map<String, String> map);

    /**
     * 申请提现
     */
    @POST("https://www.shop.example/index.php/Api1/user/apply_tixian")
    @FormUrlEncoded
    Observable<String> applyTixian(@FieldMap Map<String, String> map);

    /**
     * 商家提现
     */
    @POST("https://www.shop.example/index.php/Api1/Suppliers/business_withdraw")
    @FormUrlEncoded
    Observable<String> supplierWithdraw(@FieldMap Map<String, String> map);
}
