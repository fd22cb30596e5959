package com.dalrerio.app.user.view;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 用户收货地址相关api接口
 */
public interface UserAddressApi {

    /**
     * 删除收货地址
     *
     * @return response
     */
    @FormUrlEncoded
    @POST("https://api.example/index.php/Api1/user/user_address_delete")
    Observable<String> deleteAddress(@FieldMap Map<String, String> params);

    /**
     * 获取收货地址详情
     *
     * @return response
     */
    @FormUrlEncoded
    @POST("https://api.example/index.php/Api1/user/user_address_one")
    Observable<String> getAddressDetail(@FieldMap Map<String, String> params);

    /**
     * 获取用户信息
     *
     * @return response
     */
    @FormUrlEncoded
    @POST("https://api.example/index.php/Api1/user/user_info")
    Observable<String> getUserInfo(@FieldMap Map<String, String> params);

    /**
     * 修改用户信息
     *
     * @return response
     */
    @FormUrlEncoded
    @POST("https://api.example/index.php/Api1/user/save_user_info")
    Observable<String> saveUserInfo(@FieldMap Map<String, String> params);

    /**
     * 更新收货地址
     *
     * @return response
     */
    @FormUrlEncoded
    @POST("https://api.example/index.php/Api1/user/user_address_edit")
    Observable<String> updateAddress(@FieldMap Map<String, String> params);

    /**
     * 添加收货地址
     *
     * @return response
     */
    @FormUrlEncoded
    @POST("https://api.example/index.php/Api1/user/user_address_add")
    Observable<String> addAddress(@FieldMap Map<String, String> params);

    /**
     * 编辑单个收货地址
     *
     * @return response
     */
    @FormUrlEncoded
    @POST("https://api.example/index.php/Api1/user/user_edit_one_address")
    Observable<String> editOneAddress(@FieldMap Map<String, String> params);
}
