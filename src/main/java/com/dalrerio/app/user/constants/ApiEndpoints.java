/*
 * Holds the client's endpoint addresses as static string constants, each made by appending a path
 * to one of the roots inherited from BaseUrls, so changing a root there moves every address built
 * on it. Nothing here sends a request: callers read a constant and pass it to their own HTTP code,
 * filling in placeholders or appending trailing ids themselves. Static nested classes group the
 * payment, subscription, bulk, comment, money-detail, extend and House addresses, and they reach
 * the inherited roots by simple name. Because the final fields are compile-time constants, Java
 * copies their values into calling classes, so edits take effect there only after those classes
 * are recompiled.
 */
package com.dalrerio.app.user.constants;

/**
 * Extending BaseUrls is what puts ApiRootUrl, SiteRootUrl and AppviewRootUrl in scope without
 * qualification, both here and in the nested classes. The class has no instance state and is read
 * only through its static fields.
 */
public class ApiEndpoints extends BaseUrls{
    /* ------------------- API 地址 ------------------- */
    public static final String GoodsCateListUrl = ApiRootUrl + "/goods/goods_cate_list";
    /**
     * ApiRootUrl has no trailing slash, so each path added to it begins with one. Here the result
     * is the Api1 root followed by /Goods/goodsListByCat, and the capital letter is kept as
     * written because concatenation does not change case.
     */
    public static final String GoodsListByCatUrl = ApiRootUrl + "/Goods/goodsListByCat";
    public static final String GoodsListAltUrl = ApiRootUrl + "/goods/goodsList";
    public static final String GoodsListUrl = ApiRootUrl + "/goods/getGoodsList";
    public static final String GoodsCategoryUrl = ApiRootUrl + "/goods/getGoodsCategory";
    public static final String ServiceClickUrl = ApiRootUrl + "/Service/click";
    public static final String ServiceGoodsListUrl = ApiRootUrl + "/Service/goodsList";
    /**
     * The non-final CheckTokenUrlVar near the end of the top-level fields starts out holding this
     * value, so code that reads that field gets this address unless something reassigns it.
     */
    public static final String CheckTokenUrl = ApiRootUrl + "/base/checkToken";
    public static final String CheckVersionUrl = ApiRootUrl + "/base/check_version";
    public static final String ServiceSpecUrl = ApiRootUrl + "/Service/getServiceSpec";
    public static final String AddMobileOrderUrl = ApiRootUrl + "/Recharge/add_mobile_order";
    public static final String UserPasswordUrl = ApiRootUrl + "/user/password";
    /**
     * UserMsgUrlVar is initialised from this constant, so editing the address here changes both. A
     * runtime reassignment of the Var field does not touch this one.
     */
    public static final String UserMsgUrl = ApiRootUrl + "/user/user_msg";
    public static final String GetCodeUrl = ApiRootUrl + "/user/get_code";
    public static final String LoginUrl = ApiRootUrl + "/user/login";
    public static final String FeedbackUrl = ApiRootUrl + "/user/feedback";
    public static final String QuitUrl = ApiRootUrl + "/user/quit";
    public static final String RegUrl = ApiRootUrl + "/user/reg";
    public static final String UserGoodsCollectListUrl = ApiRootUrl + "/user/user_goods_collect_list";
    public static final String UserShopCollectListUrl = ApiRootUrl + "/user/user_shop_collect_list";
    public static final String UserAddressDeleteUrl = ApiRootUrl + "/user/user_address_delete";
    public static final String UserEditOneAddressUrl = ApiRootUrl + "/user/user_edit_one_address";
    public static final String PayPasswordUrl = ApiRootUrl + "/user/pay_password";
    public static final String UserAddressAddUrl = ApiRootUrl + "/user/user_address_add";
    public static final String SetPayPasswordUrl = ApiRootUrl + "/user/set_pay_password";

    // 用户相关
    public static final String UserPayPasswordUrl = ApiRootUrl + "/user/pay_password";
    /**
     * The user address actions (list, one, add, edit, delete) all sit under the Api1 /user/
     * controller, so a change to that controller path means editing each of these strings
     * separately.
     */
    public static final String UserAddressOneUrl = ApiRootUrl + "/user/user_address_one";
    public static final String UserAddressListUrl = ApiRootUrl + "/user/user_address_list";
    public static final String UserAddressEditUrl = ApiRootUrl + "/user/user_address_edit";
    public static final String UserIntegralDetailUrl = ApiRootUrl + "/user/user_integral_detail";
    public static final String GetOrderListUrl = ApiRootUrl + "/user/get_order_list";
    public static final String GetMapInfoUrl = ApiRootUrl + "/user/get_map_info";
    public static final String IntegralExchangeListUrl = ApiRootUrl + "/user/user_integral_exchange_list";
    public static final String IntegralShopUrl = ApiRootUrl + "/user/integral_shop";
    public static final String IntegralExchangeUrl = ApiRootUrl + "/user/user_integral_exchange";
    public static final String UserIntegralUrl = ApiRootUrl + "/user/user_integral";
    public static final String ConsecutiveRewardUrl = ApiRootUrl + "/user/consecutive_reward";
    /**
     * User withdrawal actions use the tixian segment on the user controller, while the supplier
     * variants a few lines down target the Suppliers controller with business_ prefixes.
     */
    public static final String UserWithdrawBindUrl = ApiRootUrl + "/user/user_tixian_bind";
    public static final String UserGetBindInfoUrl = ApiRootUrl + "/user/get_bind_info";
    public static final String UserInfoDetailUrl = ApiRootUrl + "/user/user_info";
    public static final String SaveUserInfoUrl = ApiRootUrl + "/user/save_user_info";
    public static final String ApplyWithdrawUrl = ApiRootUrl + "/user/apply_tixian";
    public static final String CheckWithdrawPwdUrl = ApiRootUrl + "/user/check_withdrawPwd";
    public static final String SupplierBusinessWithdrawUrl = ApiRootUrl + "/Suppliers/business_withdraw";
    public static final String SupplierWithdrawBindUrl = ApiRootUrl + "/Suppliers/business_tixian_bind";
    public static final String UserShopCollectDeleteUrl = ApiRootUrl + "/user/user_shop_collect_delete";
    public static final String UserGoodsCollectDeleteUrl = ApiRootUrl + "/user/user_goods_collect_delete";
    public static final String ApplyRechargeUrl = ApiRootUrl + "/user/apply_recharge";
    public static final String ApplyTransferUrl = ApiRootUrl + "/user/apply_transfer";
    public static final String ApplyTransferAltUrl = ApiRootUrl + "/user/apply_transfer";
    public static final String CheckWithdrawPwdAltUrl = ApiRootUrl + "/user/check_withdrawPwd";

    public static final String ShopInfoUrl = ApiRootUrl + "/user/shop_info";
    public static final String UserWithdrawLogUrl = ApiRootUrl + "/user/user_tixian_log";
    /**
     * Unlike its neighbours this field is not final, so it is neither a compile-time constant nor
     * copied into callers. Every read fetches its current value, which starts as UserMsgUrl and
     * changes only when some code assigns to it.
     */
    public static String UserMsgUrlVar = UserMsgUrl;
    public static final String UpdateLocationUrl = ApiRootUrl + "/User/updateLocation";
    public static final String AssignCustomerUrl = ApiRootUrl + "/Index/assginCustomer";
    // 不经过 index.php 入口
    public static final String JchatUrl = SiteRootUrl + "/Api1/User/jchat";
    public static final String TransferInfoUrl = ApiRootUrl + "/user/transfer_info";
    public static final String SupplierShopListUrl = ApiRootUrl + "/Suppliers/shop_list";
    public static final String ListShoperUrl = ApiRootUrl + "/Suppliers/list_shoper";
    public static final String AddShoperUrl = ApiRootUrl + "/Suppliers/add_shoper";
    public static final String DeleteShoperUrl = ApiRootUrl + "/Suppliers/delete_shoper";
    public static final String WalletPayUrl = ApiRootUrl + "/payment/wallet_pay";
    public static final String GetUserIdUrl = ApiRootUrl + "/user/get_user_id";
    public static final String UserInfoUrl = ApiRootUrl + "/user/user_info";
    public static final String SupplierInfoUrl = ApiRootUrl + "/Suppliers/supplier_info";
    public static final String RechargeWalletPayUrl = ApiRootUrl + "/Recharge/wallet_pay";
    public static final String YuyueStatusEditUrl = ApiRootUrl + "/Suppliers/yuyue_status_edit";
    /**
     * This is a template for String.format, not a ready address. The first and third placeholders
     * take any object via %s, and the second needs an integral value for %d or formatting throws
     * IllegalFormatConversionException. For example, arguments "15", 2 and "red" give
     * .../Order/orderDetail.html?id=15&num=2&spec=red, and format inserts the arguments without
     * URL encoding.
     */
    public static final String OrderDetailPageUrl = AppviewRootUrl + "/Order/orderDetail.html?id=%s&num=%d&spec=%s";

    public static final String RechargeUrl = ApiRootUrl + "/Recharge/getRecharge";
    public static final String ExpressTimeUrl = ApiRootUrl+"/Express/get_time";

    public static final String ServiceMessageUrl = ApiRootUrl + "/index/service_message";
    public static final String BeanCouponListUrl = ApiRootUrl + "/index/bean_coupon_liste";
    public static final String MessageUrl = ApiRootUrl + "/index/message";
    public static final String PromotionShowUrl = ApiRootUrl + "/user/promotion_show";
    public static final String ShippingAreaListUrl = ApiRootUrl + "/index/get_shipping_area_list";
    public static final String HospitalInfoListUrl = ApiRootUrl + "/hospital/info_list";
    public static final String UserSignInUrl = ApiRootUrl + "/user/user_sign_in";
    public static final String MessageListUrl = ApiRootUrl + "/index/message";
    public static final String CheckQualificationUrl = ApiRootUrl + "/user/check_qualification";
    public static final String UserWinningListUrl = ApiRootUrl + "/user/get_user_winning";
    public static final String UserWinningShareUrl = ApiRootUrl + "/user/user_winning_share";
    /**
     * Ends with the prize_id key and a slash, so the caller appends the prize id directly: an id
     * of 7 yields .../share_prize/prize_id/7. It is built on the Appview root, so it addresses a
     * page rather than an Api1 action.
     */
    public static final String SharePrizeUrl = AppviewRootUrl + "/Picture/share_prize/prize_id/";
    public static final String GetBrandUrl = ApiRootUrl + "/goods/getBreand";
    public static final String PromotionAppLogUrl = ApiRootUrl + "/Promotion/app_log";
    public static final String GetDiscountListUrl = ApiRootUrl + "/user/get_discount_list";
    public static final String GetDiscountDetailUrl = ApiRootUrl + "/user/get_discount_detal";
    public static final String PromotionInfoUrl = ApiRootUrl + "/Promotion/promotionInfo";
    public static final String GetServiceNameUrl = ApiRootUrl + "/Service/get_service_name";
    public static final String DiscountAdUrl = ApiRootUrl + "/Index/discuntAd";
    public static final String IndexUserOrderUrl = ApiRootUrl + "/Index/user_order";
    public static final String NewGoodsUrl = ApiRootUrl + "/Index/new_goods";
    public static final String HotGoodsUrl = ApiRootUrl + "/index/hot_goods";
    public static final String UserSuppliersUrl = ApiRootUrl + "/Index/user_suppliers";
    public static final String UserYuyueUrl = ApiRootUrl + "/Index/user_yuyue";
    public static final String UserRegH5Url = ApiRootUrl + "/user/user_reg_h5";
    public static final String CancelOrderUrl = ApiRootUrl + "/user/cancel_order";
    /**
     * Follows the same pattern as SharePrizeUrl: the caller appends the order_sn value straight
     * after the trailing slash.
     */
    public static final String ShareOrderUrl = AppviewRootUrl + "/Picture/share_order/order_sn/";
    public static final String RefundUrl = ApiRootUrl + "/user/refund";
    public static final String OrderConfirmUrl = ApiRootUrl + "/user/order_confirm";
    /**
     * The trailing slash means an appended segment lands directly after personal_center without
     * the caller adding a separator.
     */
    public static final String PersonalCenterUrl = ApiRootUrl + "/user/personal_center/";
    /**
     * The Api1 root plus a slash, for callers that append a controller/action path such as
     * Goods/goods_spec themselves without a leading slash.
     */
    public static final String ApiBaseUrl = ApiRootUrl + "/";
    public static final String BusinessWithdrawUrl = ApiRootUrl + "/Suppliers/business_withdraw";
    public static final String BusinessWithdrawRecordUrl = ApiRootUrl + "/Suppliers/business_withdraw_list";
    public static final String GetPresellTimeUrl = ApiRootUrl + "/Goods/get_presell_time";
    public static final String SendStatusEditUrl = ApiRootUrl + "/Suppliers/send_status_edit";
    public static final String OrderGoodsListUrl = ApiRootUrl + "/Suppliers/order_goods_list";
    public static final String GetPrizeWinningUrl = ApiRootUrl + "/user/get_prize_winning";
    public static final String GetUserWinningUrl = ApiRootUrl + "/user/get_user_winning";
    /**
     * An image path under the site root's Application directory, reached without the index.php
     * entry script, so it names a file location rather than an Api1 action.
     */
    public static final String AppLogoUrl = SiteRootUrl + "/Application/Appview1/Common/images/logo_app.png";
    /**
     * Spells index.php/Api1 out after SiteRootUrl instead of using ApiRootUrl. The result equals
     * ApiRootUrl followed by /Goods/goods_info_by_spec.html, but it will not follow if
     * ApiRootUrl's entry segment is changed in BaseUrls.
     */
    public static final String GoodsInfoBySpecUrl = SiteRootUrl + "/index.php/Api1/Goods/goods_info_by_spec.html";

    /**
     * Declared after CheckTokenUrl, though order would not matter because that field is a
     * compile-time constant. Being non-final, this copy can be reassigned at runtime without
     * affecting CheckTokenUrl.
     */
    public static String CheckTokenUrlVar = CheckTokenUrl;

    /* 支付相关 */
    public static class PaymentUrls {
        /**
         * A nested static class sees the inherited ApiRootUrl by simple name through the enclosing
         * class, so these payment addresses share the same Api1 root as the top-level fields.
         */
        public static final String PaymentSignUrl = ApiRootUrl + "/payment/get_sign";
        /**
         * The trailing slash lets a caller append one more path segment to the Alipay notify
         * action.
         */
        public static final String AlipayNotifyBaseUrl = ApiRootUrl + "/payment/alipayNotify/";
        public static final String WxWayUrl = ApiRootUrl + "/payment/wx_way";
        /**
         * The Recharge entries reuse the payment action names (wx_way, alipayNotify) under the
         * Recharge controller, so the controller segment alone decides which handler is addressed.
         */
        public static final String RechargeWxWayUrl = ApiRootUrl + "/Recharge/wx_way";
        public static final String RechargeAlipayNotifyUrl = ApiRootUrl + "/Recharge/alipayNotify";
        public static final String RechargeWxPayUrl = ApiRootUrl + "/Recharge/wx_way";
        /**
         * SiteRootUrl ends with a slash, so the subscribe paths start without one. They also
         * bypass the index.php/Api1 entry that the other payment constants go through.
         */
        public static final String SubscribeAlipayNotifyUrl = BaseUrls.SiteRootUrl + "subscribe/payment/alipayNotify";
        public static final String SubscribeWxWayUrl = BaseUrls.SiteRootUrl + "subscribe/payment/wx_way";
        public static final String SubscribeWalletPayUrl = BaseUrls.SiteRootUrl + "subscribe/payment/wallet_pay";
    }

    /* 预约 */
    public static class SubscribeUrls {
        /**
         * Two subscription actions go through Api1, while SubscribePayUrl follows the same
         * site-root subscribe/ pattern as the subscribe entries in PaymentUrls.
         */
        public static final String UserYuyueOrderUrl = ApiRootUrl + "/user/user_yuyue_order";
        public static final String CancelYuyueUrl = ApiRootUrl + "/order/cancleyuyue";
        public static final String SubscribePayUrl = BaseUrls.SiteRootUrl + "subscribe/user/sub_pay";
    }

    /* bulk 相关 */
    public static class BulkUrls {
        /**
         * Each bulk action lives under the Api1 index controller; only the trailing action name
         * differs.
         */
        public static final String GetBulkInfoUrl = ApiRootUrl + "/index/get_bulk_info";
        public static final String GetBulkServiceUrl = ApiRootUrl + "/index/get_bulk_service";
        public static final String GetBulkApplyUrl = ApiRootUrl + "/index/get_bulk_apply";
        private static final String BulkBaseUrl = ApiRootUrl + "/index/";
    }

    /* 评论 */
    public static class CommentUrls {
        /**
         * Posting and fetching comments are separate actions on the Api1 user controller.
         */
        public static final String CommentSubmitUrl = ApiRootUrl + "/user/comment";
        public static final String GetCommentUrl = ApiRootUrl + "/user/get_comment";
        private static final String CommentBaseUrl = ApiRootUrl + "/user/";
    }

    /* 资金明细 */
    public static class MoneyDetailUrls {
        public static final String UserMoneyDetailUrl = ApiRootUrl + "/user/user_money_detail";
        private static final String MoneyBaseUrl = ApiRootUrl + "/user/";
    }

    /* 推广相关 */
    public static class ExtendUrls {
        /**
         * These sit on the user controller, except DiscountAdPageUrl, which targets a lower-case
         * discount controller; the top-level DiscountAdUrl uses the Index controller instead.
         */
        public static final String UserFhUrl = ApiRootUrl + "/user/user_fh";
        public static final String UserExtendUrl = ApiRootUrl + "/user/user_extend";
        public static final String UserExtendDetailsUrl = ApiRootUrl + "/user/user_extend_details";
        public static final String UserExtendQrcodeUrl = ApiRootUrl + "/user/user_extend_qrcode";
        public static final String DiscountAdPageUrl = ApiRootUrl + "/discount/ad";
        private static final String ExtendBaseUrl = ApiRootUrl + "/";
    }

    /* House 相关（Api2） */
    public static final class HouseUrls {
        /**
         * BaseUrls defines roots only for Api1 and Appview1, so each House address spells out
         * index.php/Api2 after SiteRootUrl. Moving ApiRootUrl therefore leaves these unchanged,
         * while changing SiteRootUrl moves them all.
         */
        public static final String HouseGoodsCategoryUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/houseGoodsCategory";
        public static final String HouseGoodsListUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/houseGoodsList";
        public static final String HouseGoodsSpecUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/get_goods_spec";
        public static final String AddHouseCartUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/addHouseCart";
        public static final String GetHouseCartUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/getHouseCart";
        public static final String HouseCartListUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/houseCartList";
        public static final String EditHouseCartGoodsNumUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/edit_cart_goods_num";
        public static final String DelHouseCartGoodsUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/delCartGoods";
        public static final String AddHouseOrderUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/add_house_order";
        public static final String SubmitAddHouseOrderUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/submit_add_house_order";
        public static final String HouseBoardListUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/boardList";
        public static final String HouseBoxListUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/boxList";
        public static final String SearchHouseBoardUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/search_board";
        public static final String SearchHouseBoxUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/search_box";
        public static final String DinningBoardUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/dinning_board";
        public static final String DinningBoxUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/dinning_box";
        public static final String HouseSuppliersCommentUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/suppliers_comment";
        public static final String AddHouseSuppliersCommentUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/add_suppliers_comment";
        public static final String SubmitHouseOrderUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/submit_house_order";
        public static final String GetHouseListUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/getHouseList";
        public static final String GetHouseDetailUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/getHouseDetal";
        public static final String CancelHouseOrderUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/cancleHouseOrder";
        public static final String ReturnHouseOrderUrl = BaseUrls.SiteRootUrl + "index.php/Api2/House/return_house_order";
        private static final String HouseBaseUrl = BaseUrls.SiteRootUrl + "index.php/Api2/";
    }

    /**
     * These are Api1 cart actions. The House cart in HouseUrls uses its own Api2 actions, so the
     * two carts are reached through different controllers.
     */
    public static final String GoodsSpecUrl = ApiRootUrl + "/Goods/goods_spec";
    public static final String DiscountGoodsListUrl = ApiRootUrl + "/Goods/discountGoodsList";
    public static final String CartListUrl = ApiRootUrl + "/Cart/cartList";
    public static final String AddCartUrl = ApiRootUrl + "/Cart/addCart";
    public static final String DelCartUrl = ApiRootUrl + "/Cart/delCart";
    public static final String SelectCartGoodsUrl = ApiRootUrl + "/Cart/select_goods";
    public static final String EditCartGoodsNumUrl = ApiRootUrl + "/Cart/edit_goods_num";

    /* ------------------- 商家 / 订单 ------------------- */

    public static final String SupplierYuyueOrderUrl = ApiRootUrl + "/Suppliers/yuyue_order";
    public static final String ShoperInfoUrl = ApiRootUrl + "/Suppliers/shoper_info";
    public static final String ShoperListUrl = ApiRootUrl + "/Suppliers/shoper_list";
    public static final String DelShoperUrl = ApiRootUrl + "/Suppliers/del_shoper";
    public static final String CourierListUrl = ApiRootUrl + "/Suppliers/courier_list";
    public static final String SaveCourierInfoUrl = ApiRootUrl + "/Suppliers/save_courier_info";
    public static final String CourierInfoUrl = ApiRootUrl + "/Suppliers/courier_info";
    public static final String SupplierOrderListUrl = ApiRootUrl + "/Suppliers/orderlist";
    /**
     * Targets the Api1 Order controller and returns data, unlike OrderDetailPageUrl, which is an
     * Appview page template with placeholders.
     */
    public static final String OrderDetailUrl = ApiRootUrl + "/Order/detail";
    public static final String GetWithdrawFeeUrl = ApiRootUrl + "/User/get_withdraw_fee";
    public static final String GetShopWithdrawFeeUrl = ApiRootUrl + "/User/get_shop_withdraw_fee";
    public static final String ArrivePayUrl = ApiRootUrl + "/Payment/arrive_pay";
    public static final String BusinessFhUrl = ApiRootUrl + "/Suppliers/business_fh";
    public static final String SupplierDetailUrl = ApiRootUrl + "/Suppliers/supplier_info";
    public static final String SaveSuppliersInfoUrl = ApiRootUrl + "/Suppliers/save_suppliers_info";
    public static final String BusinessWithdrawBindUrl = ApiRootUrl + "/Suppliers/business_tixian_bind";
    public static final String BusinessWithdrawListUrl = ApiRootUrl + "/Suppliers/business_withdraw_list";
    public static final String GetBindInfoUrl = ApiRootUrl + "/Suppliers/get_bind_info";
    public static final String SaveCourierInfoHttpUrl = ApiRootUrl + "/Suppliers/save_courier_info";
    public static final String ShippingStatusEditUrl = ApiRootUrl + "/Suppliers/shipping_status_edit";

    /* ------------------- Service & Business 系列 ------------------- */
    public static final String ServiceBusinessListUrl = ApiRootUrl + "/Service/businessList";
    /**
     * Uses the same businessList action name as the Service entry above, but under the Discount
     * controller, so the controller segment tells the two apart.
     */
    public static final String DiscountBusinessListUrl = ApiRootUrl + "/Discount/businessList";
    public static final String BusinessGoodsListUrl = ApiRootUrl + "/Goods/businessGoodsList";
    public static final String ServiceGoodsCategoryListUrl = ApiRootUrl + "/Service/goodsCategoryList";
    public static final String ServiceSupplierInfoUrl = ApiRootUrl + "/Service/supplier_info";
    public static final String ServiceContactUrl = ApiRootUrl + "/Service/contact";
}
