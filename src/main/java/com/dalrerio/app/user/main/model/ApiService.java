/*
 * Declares the Retrofit endpoints used by the main screens, as an interface whose methods are
 * form-encoded POSTs. Each method sends the given map as form fields and is typed as an Observable
 * of String, so parsing the JSON is left to the callers. Every endpoint names a full absolute URL,
 * so the base URL of the Retrofit instance that builds this interface does not change where a
 * request goes. SearchRequest and UserRequest run their calls on the io scheduler and hand the
 * response string to a presenter.
 */
package com.dalrerio.app.user.main.model;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    // 搜索
    String SEARCH_GOODS_URL = "https://www.mall.example/Api1/Goods/search_goods";
    // 用户地址列表
    String USER_ADDRESS_LIST_URL = "https://www.mall.example/index.php/Api1/user/user_address_list";
    // 优惠券订单
    String PERSONAL_CENTER_URL = "https://www.mall.example/Api1/user/get_coupon_order";

    /**
     * Unlike most endpoints here, SEARCH_GOODS_URL has no index.php segment in its path.
     */
    @POST(SEARCH_GOODS_URL)
    @FormUrlEncoded
    Observable<String> searchGoods(@FieldMap Map<String, String> map);
    /**
     * UserRequest.signIn calls this with the user_id and app_token map that
     * PersonalCenterPresenter signs.
     */
    @POST("https://www.mall.example/index.php/Api1/user/user_sign_in")
    @FormUrlEncoded
    Observable<String> userSignIn(@FieldMap Map<String, String> map);
    /**
     * The path ends in a trailing slash, which Retrofit sends exactly as written.
     */
    @POST("https://www.mall.example/index.php/Api1/user/personal_center/")
    @FormUrlEncoded
    Observable<String> personalCenter(@FieldMap Map<String, String> map);
    @POST("https://www.mall.example/index.php/Api1/user/consecutive_reward")
    @FormUrlEncoded
    Observable<String> consecutiveReward(@FieldMap Map<String, String> map);

    @POST("https://www.mall.example/index.php/Api1/index/get_shipping_area_list")
    @FormUrlEncoded
    Observable<String> getShippingAreaList(@FieldMap Map<String, String> map);

    @POST("https://www.mall.example/index.php/Api1/Index/assginCustomer")
    @FormUrlEncoded
    Observable<String> assignCustomer(@FieldMap Map<String, String> map);

    @POST("https://www.mall.example//Api1/User/jchat")
    @FormUrlEncoded
    Observable<String> jchat(@FieldMap Map<String, String> map);

    @POST("https://www.mall.example/index.php/Api1/Cart/cartList")
    @FormUrlEncoded
    Observable<String> cartList(@FieldMap Map<String, String> map);

    @POST("https://www.mall.example/index.php/Api1/user/promotion_show")

    @FormUrlEncoded
    Observable<String> promotionShow(@FieldMap Map<String, String> map);
    @POST("https://www.mall.example/index.php/Api1/index/get_bulk_info")

    @FormUrlEncoded
    Observable<String> getBulkInfo(@FieldMap Map<String, String> map);
    @POST("https://www.mall.example/index.php/Api1/user/feedback")

    @FormUrlEncoded
    Observable<String> feedback(@FieldMap Map<String, String> map);
    @POST("https://www.mall.example/index.php/Api1/index/service_message")

    @FormUrlEncoded
    Observable<String> serviceMessage(@FieldMap Map<String, String> map);
    @POST("https://www.mall.example/index.php/Api1/index/message")

    @FormUrlEncoded
    Observable<String> message(@FieldMap Map<String, String> map);
    @POST("https://www.mall.example/index.php/Api1/Index/new_goods")

    @FormUrlEncoded
    Observable<String> newGoods(@FieldMap Map<String, String> map);
    @POST("https://www.mall.example/index.php/Api1/Service/get_service_cat")

    @FormUrlEncoded
    Observable<String> getServiceCat(@FieldMap Map<String, String> map);
    @POST("https://www.mall.example/index.php/Api1/Promotion/promotionInfo")

    @FormUrlEncoded
    Observable<String> promotionInfo(@FieldMap Map<String, String> map);
    @POST("https://www.mall.example/index.php/Api1/index/hot_goods")

    @FormUrlEncoded
    Observable<String> hotGoods(@FieldMap Map<String, String> map);
    @POST(USER_ADDRESS_LIST_URL)

    @FormUrlEncoded
    Observable<String> userAddressList(@FieldMap Map<String, String> map);
    /**
     * Posts to the coupon-order path held in PERSONAL_CENTER_URL, not to the personal_center path
     * that personalCenter uses.
     */
    @POST(PERSONAL_CENTER_URL)
    @FormUrlEncoded
    Observable<String> getCouponOrder(@FieldMap Map<String, String> map);
    @POST("https://www.mall.example/index.php/Api1/Index/ad")
    @FormUrlEncoded
    Observable<String> ad(@FieldMap Map<String, String> map);
    @POST("https://www.mall.example/index.php/Api1/Promotion/app_log")
    @FormUrlEncoded
    Observable<String> appLog(@FieldMap Map<String, String> map);
    /**
     * Every method, this one included, needs a subscriber before the request is made.
     */
    @POST("https://www.mall.example/index.php/Api1/base/checkToken")
    @FormUrlEncoded
    Observable<String> checkToken(@FieldMap Map<String, String> map);

    // 登录状态检查
    // 广告列表
    // 用户地址列表
    // 首页限时活动
    // 分配客服
    // 首页活动是否显示
    // 首页保障信息
    // 购物车数量
    // 购物车列表
    // 订单可用优惠券
    // 首页优惠商品
    // 首页家政服务
    // 客服聊天账号
    // 配送区域
    // 意见反馈
    // 个人中心(支付密码)
    // 个人中心(积分)
    // 首页热销商品
    // 首页服务分类
    // 批发申请状态
    // 记录用户操作
}
