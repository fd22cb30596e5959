package com.dalrerio.app.user.view;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 家政服务相关api接口
 */
public interface ServiceApi {

    /**
     * 服务分类列表(sid 下的子服务)
     */
    @FormUrlEncoded
    @POST("https://www.shop.example/index.php/Api1/Service/get_service_cat")
    Observable<String> getServiceList(@FieldMap Map<String, String> params);

    /**
     * 获取服务信息(服务介绍)
     */
    @FormUrlEncoded
    @POST("https://www.shop.example/index.php/Api1/Service/getServiceInfo")
    Observable<String> getServiceDescription(@FieldMap Map<String, String> params);
}
