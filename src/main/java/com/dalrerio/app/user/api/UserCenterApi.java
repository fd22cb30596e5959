package com.dalrerio.app.user.api;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

/**
 * 用户中心接口
 */
public interface UserCenterApi {

  /**
   * 可兑换优惠券列表
   */
  String BEAN_COUPON_LIST_URL = "https://www.appserver.example/Api1/index/bean_coupon_list";

  /**
   * 用户兑换优惠券
   */
  String EXCHANGE_COUPON_URL = "https://www.appserver.example/Api1/user/exchange_cunpon";

  /**
   * 我的工豆
   */
  String USER_BEAN_URL = "https://www.appserver.example/api1/user/user_bean";

  /**
   * 工豆流水
   */
  String USER_BEAN_FLOW_URL = "https://www.appserver.example/api1/user/user_bean_flow";

  /**
   * 可兑换优惠券列表
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/Api1/index/bean_coupon_list")
  Observable<String> getBeanCouponList(@FieldMap Map<String, String> params);

  /**
   * 用户兑换优惠券
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/Api1/user/exchange_cunpon")
  Observable<String> exchangeCoupon(@FieldMap Map<String, String> params);

  /**
   * 我的工豆
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/api1/user/user_bean")
  Observable<String> getUserBean(@FieldMap Map<String, String> params);

  /**
   * 个人积分详情
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/user/user_integral_detail")
  Observable<String> getUserIntegralDetail(@FieldMap Map<String, String> params);

  /**
   * 积分兑换优惠券列表
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/user/user_integral_exchange_list")
  Observable<String> getIntegralExchangeList(@FieldMap Map<String, String> params);

  /**
   * 积分兑换
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/user/user_integral_exchange")
  Observable<String> exchangeIntegral(@FieldMap Map<String, String> params);

  /**
   * 积分商城
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/user/integral_shop")
  Observable<String> getIntegralShop(@FieldMap Map<String, String> params);

  /**
   * 我的积分
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/user/user_integral")
  Observable<String> getUserIntegral(@FieldMap Map<String, String> params);

  /**
   * 优惠券列表
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/Api1/user/get_coupon_list")
  Observable<String> getCouponList(@FieldMap Map<String, String> params);

  /**
   * 工豆流水
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/api1/user/user_bean_flow")
  Observable<String> getUserBeanFlow(@FieldMap Map<String, String> params);

  /**
   * 取消商品收藏
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/user/user_goods_collect_delete")
  Observable<String> deleteGoodsCollect(@FieldMap Map<String, String> params);

  /**
   * 用户收藏列表
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/user/user_goods_collect_list")
  Observable<String> getGoodsCollectList(@FieldMap Map<String, String> params);
}
