package com.dalrerio.app.user.api;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

/**
 * 商品、购物车及订单接口
 */
public interface GoodsApi {

  /**
   * 提交订单
   */
  String SUBMIT_ORDER_URL = "https://www.appserver.example/Api1/Cart/submit_order";

  /**
   * 立即购买
   */
  String BUY_NOW_URL = "https://www.appserver.example/Api1/Order/buyNow";

  /**
   * 结算页面-用户信息
   */
  String GET_USER_FILL_URL = "https://www.appserver.example/Api1/Order/get_user_fill";

  /**
   * 获取预约信息
   */
  String GET_APPOINTMENT_URL = "https://www.appserver.example/Api1/order/get_appointment";

  /**
   * 检查订单是否存在
   */
  String CHECK_EXISTENCE_FILL_ORDER_URL = "https://www.appserver.example/Api1/order/check_existence_fill_order";

  /**
   * 检查订单是否存在(与上一地址相同)
   */
  String CHECK_EXISTENCE_FILL_ORDER_ALT_URL = "https://www.appserver.example/Api1/order/check_existence_fill_order";

  /**
   * 提交订单
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/Api1/Cart/submit_order")
  Observable<String> submitOrder(@FieldMap Map<String, String> params);

  /**
   * 立即购买
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/Api1/Order/buyNow")
  Observable<String> buyNow(@FieldMap Map<String, String> params);

  /**
   * 结算页面-用户信息
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/Api1/Order/get_user_fill")
  Observable<String> getUserFill(@FieldMap Map<String, String> params);

  /**
   * 获取预约信息
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/Api1/order/get_appointment")
  Observable<String> getAppointment(@FieldMap Map<String, String> params);

  /**
   * 检查订单是否存在
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/Api1/order/check_existence_fill_order")
  Observable<String> checkExistenceFillOrder(@FieldMap Map<String, String> params);

  /**
   * 购物车列表
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/Cart/cartList")
  Observable<String> getCartList(@FieldMap Map<String, String> params);

  /**
   * 加入购物车
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/Cart/addCart")
  Observable<String> addCart(@FieldMap Map<String, String> params);

  /**
   * 删除购物车
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/Cart/delCart")
  Observable<String> delCart(@FieldMap Map<String, String> params);

  /**
   * 选中取消选中
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/Cart/select_goods")
  Observable<String> selectGoods(@FieldMap Map<String, String> params);

  /**
   * 修改购物车数量
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/Cart/edit_goods_num")
  Observable<String> editGoodsNum(@FieldMap Map<String, String> params);

  /**
   * 预售商品的活动时间
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/Goods/get_presell_time")
  Observable<String> getPresellTime(@FieldMap Map<String, String> params);

  /**
   * 商品分类列表
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/goods/goods_cate_list")
  Observable<String> getGoodsCateList(@FieldMap Map<String, String> params);

  /**
   * 商品点击
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/Api1/Goods/click_goods")
  Observable<String> clickGoods(@FieldMap Map<String, String> params);

  /**
   * 商品收藏
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/Api1/Goods/collectGoods")
  Observable<String> collectGoods(@FieldMap Map<String, String> params);

  /**
   * 获取商品评论
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/Api1/Goods/getGoodsComment")
  Observable<String> getGoodsComment(@FieldMap Map<String, String> params);

  /**
   * 获取商品详情
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/Api1/Goods/goodsInfo")
  Observable<String> getGoodsInfo(@FieldMap Map<String, String> params);

  /**
   * 按规格获取商品详情
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/Api1/Goods/goods_info_by_spec.html")
  Observable<String> getGoodsInfoBySpec(@FieldMap Map<String, String> params);

  /**
   * 获取商品规格
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api2/House/get_goods_spec")
  Observable<String> getGoodsSpec(@FieldMap Map<String, String> params);

  /**
   * 商品是否已收藏
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/Api1/Goods/is_goods_collect")
  Observable<String> isGoodsCollect(@FieldMap Map<String, String> params);

  /**
   * 获取商品列表
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/goods/goodsList")
  Observable<String> getGoodsList(@FieldMap Map<String, String> params);

  /**
   * 分类-服务
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/Service/goodsCategoryList")
  Observable<String> getGoodsCategoryList(@FieldMap Map<String, String> params);

  /**
   * 快递可选时间
   */
  @FormUrlEncoded
  @POST("https://www.appserver.example/index.php/Api1/Express/get_time")
  Observable<String> getExpressTime(@FieldMap Map<String, String> params);
}
