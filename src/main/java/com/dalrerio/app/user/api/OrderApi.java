/*
 * Declares thirteen Retrofit endpoints, each a form-encoded POST whose map entries become the
 * request's form fields. Every method returns an Observable<String>, so the body reaches callers
 * unparsed. Nothing is sent until the Observable is subscribed, and each subscription issues its
 * own request. The presenters in this package call these methods by name through
 * ServiceBuilder.getOrderServices() and subscribe immediately.
 */
package com.dalrerio.app.user.api;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

public interface OrderApi {
    /**
     * 我的预约=预约订单
     */
    @POST("https://www.shop.example/index.php/Api1/user/user_yuyue_order")
    @FormUrlEncoded
    Observable<String> getYuyueOrder(@FieldMap Map<String, String> map);

    /**
     * 我的预约=预约订单=取消预约
     */
    @POST("https://www.shop.example/index.php/Api1/order/cancleyuyue")
    @FormUrlEncoded
    Observable<String> cancelYuyue(@FieldMap Map<String, String> map);

    /**
     * 我的预约=预约订单=支付
     */
    @POST("https://www.shop.example/subscribe/user/sub_pay")
    @FormUrlEncoded
    Observable<String> paySubscribe(@FieldMap Map<String, String> map);

    /**
     * 评价提交
     */
    @POST("https://www.shop.example/index.php/Api1/user/comment")
    @FormUrlEncoded
    Observable<String> postComment(@FieldMap Map<String, String> map);

    /**
     * 评价查看
     */
    @POST("https://www.shop.example/index.php/Api1/user/get_comment")
    @FormUrlEncoded
    Observable<String> getComment(@FieldMap Map<String, String> map);

    /**
     * 订单列表
     */
    @POST("https://www.shop.example/index.php/Api1/user/get_order_list")
    @FormUrlEncoded
    Observable<String> getOrderList(@FieldMap Map<String, String> map);

    /**
     * 货到付款
     */
    @POST("https://www.shop.example/index.php/Api1/Payment/arrive_pay")
    @FormUrlEncoded
    Observable<String> payOnArrival(@FieldMap Map<String, String> map);

    /**
     * 取消订单
     */
    @POST("https://www.shop.example/index.php/Api1/user/cancel_order")
    @FormUrlEncoded
    Observable<String> cancelOrder(@FieldMap Map<String, String> map);

    /**
     * 退款
     */
    @POST("https://www.shop.example/index.php/Api1/user/refund")
    @FormUrlEncoded
    Observable<String> refund(@FieldMap Map<String, String> map);

    /**
     * 确认收货
     */
    @POST("https://www.shop.example/index.php/Api1/user/order_confirm")
    @FormUrlEncoded
    Observable<String> confirmOrder(@FieldMap Map<String, String> map);

    /**
     * 订单详情
     */
    @POST("https://www.shop.example/index.php/Api1/Order/detail")
    @FormUrlEncoded
    Observable<String> getOrderDetail(@FieldMap Map<String, String> map);

    /**
     * 获取地图信息
     */
    @POST("https://www.shop.example/index.php/Api1/user/get_map_info")
    @FormUrlEncoded
    Observable<String> getMapInfo(@FieldMap Map<String, String> map);

    /**
     * 获取中奖信息
     */
    @POST("https://www.shop.example/index.php/Api1/user/get_prize_winning")
    @FormUrlEncoded
    Observable<String> getPrizeWinning(@FieldMap Map<String, String> map);
}
