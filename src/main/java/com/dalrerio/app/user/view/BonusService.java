package com.dalrerio.app.user.view;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 推广、分红及分享相关api接口
 */
public interface BonusService {

    /**
     * 我的推广、我的推荐用户列表
     */
    @FormUrlEncoded
    @POST("https://www.shop.example/index.php/Api1/user/user_extend")
    Observable<String> getBonusList(@FieldMap Map<String, String> params);

    /**
     * 邀请信息
     */
    @FormUrlEncoded
    @POST("https://www.shop.example/api1/user/user_invitation")
    Observable<String> getInviteInfo(@FieldMap Map<String, String> params);

    /**
     * 推荐信息(推广规则)
     */
    @FormUrlEncoded
    @POST("https://www.shop.example/api1/index/recommend_message")
    Observable<String> getRecommendMessage(@FieldMap Map<String, String> params);

    /**
     * 我的分享二维码
     */
    @FormUrlEncoded
    @POST("https://www.shop.example/index.php/Api1/user/user_extend_qrcode")
    Observable<String> getShareCode(@FieldMap Map<String, String> params);

    /**
     * 用户分红
     */
    @FormUrlEncoded
    @POST("https://www.shop.example/index.php/Api1/user/user_fh")
    Observable<String> getUserBonus(@FieldMap Map<String, String> params);

    /**
     * 商家分红
     */
    @FormUrlEncoded
    @POST("https://www.shop.example/index.php/Api1/Suppliers/business_fh")
    Observable<String> getSupplierBonus(@FieldMap Map<String, String> params);
}
