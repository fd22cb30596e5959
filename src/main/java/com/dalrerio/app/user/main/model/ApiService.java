package com.dalrerio.app.user.main.model;

import io.reactivex.w;

import java.util.Map;

import retrofit2.b.d;
import retrofit2.b.e;
import retrofit2.b.o;

/**
 * Every call takes its parameters as one string map, and the response type argument is String. The
 * JSON is parsed later by the presenters through JSonHelper.
 */
public interface ApiService {

    // 搜索
    String SEARCH_GOODS_URL = "https://www.mall.example/Api1/Goods/search_goods";
    // 用户地址列表
    String USER_ADDRESS_LIST_URL = "https://www.mall.example/index.php/Api1/user/user_address_list";
    // 优惠券订单
    String PERSONAL_CENTER_URL = "https://www.mall.example/Api1/user/get_coupon_order";


    /**
     * A constant can be used inside the annotation because interface fields are implicitly static
     * final compile-time constants. The same applies to the two constants used further down.
     */
    @o(a=SEARCH_GOODS_URL)
    @e
    w<String> searchGoods(@d Map<String, String> map);
    @o(a = "https://www.mall.example/index.php/Api1/user/user_sign_in")
    @e
    w<String> userSignIn(@d Map<String, String> map);
    @o(a = "https://www.mall.example/index.php/Api1/user/personal_center/")
    @e
    w<String> personalCenter(@d Map<String, String> map);
    @o(a = "https://www.mall.example/index.php/Api1/user/consecutive_reward")
    @e
    w<String> consecutiveReward(@d Map<String, String> map);

    @o(a = "https://www.mall.example/index.php/Api1/index/get_shipping_area_list")
    @e
    w<String> getShippingAreaList(@d Map<String, String> map);

    /**
     * The server path is spelled assginCustomer. Keep the literal exactly as it is, even if the
     * method is renamed.
     */
    @o(a = "https://www.mall.example/index.php/Api1/Index/assginCustomer")
    @e
    w<String> assignCustomer(@d Map<String, String> map);

    @o(a = "https://www.mall.example//Api1/User/jchat")
    @e
    w<String> jchat(@d Map<String, String> map);

    @o(a = "https://www.mall.example/index.php/Api1/Cart/cartList")
    @e
    w<String> cartList(@d Map<String, String> map);

    @o(a = "https://www.mall.example/index.php/Api1/user/promotion_show")

    @e
    w<String> promotionShow(@d Map<String, String> map);
    @o(a = "https://www.mall.example/index.php/Api1/index/get_bulk_info")

    @e
    w<String> getBulkInfo(@d Map<String, String> map);
    @o(a = "https://www.mall.example/index.php/Api1/user/feedback")

    @e
    w<String> feedback(@d Map<String, String> map);
    @o(a = "https://www.mall.example/index.php/Api1/index/service_message")

    @e
    w<String> serviceMessage(@d Map<String, String> map);
    @o(a = "https://www.mall.example/index.php/Api1/index/message")

    @e
    w<String> message(@d Map<String, String> map);
    @o(a = "https://www.mall.example/index.php/Api1/Index/new_goods")

    @e
    w<String> newGoods(@d Map<String, String> map);
    @o(a = "https://www.mall.example/index.php/Api1/Service/get_service_cat")

    @e
    w<String> getServiceCat(@d Map<String, String> map);
    @o(a = "https://www.mall.example/index.php/Api1/Promotion/promotionInfo")

    @e
    w<String> promotionInfo(@d Map<String, String> map);
    @o(a = "https://www.mall.example/index.php/Api1/index/hot_goods")

    @e
    w<String> hotGoods(@d Map<String, String> map);
    @o(a = USER_ADDRESS_LIST_URL)

    @e
    w<String> userAddressList(@d Map<String, String> map);
    /**
     * Despite its name, PERSONAL_CENTER_URL holds the get_coupon_order address. personalCenter
     * above uses its own literal.
     */
    @o(a = PERSONAL_CENTER_URL)
    @e
    w<String> getCouponOrder(@d Map<String, String> map);
    @o(a = "https://www.mall.example/index.php/Api1/Index/ad")
    @e
    w<String> ad(@d Map<String, String> map);
    @o(a = "https://www.mall.example/index.php/Api1/Promotion/app_log")
    @e
    w<String> appLog(@d Map<String, String> map);
    @o(a = "https://www.mall.example/index.php/Api1/base/checkToken")
    @e
    w<String> checkToken(@d Map<String, String> map);


}
