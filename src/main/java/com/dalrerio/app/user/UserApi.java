/*
 * Supplies the full coupon-list API URL as a public static string constant.
 */
package com.dalrerio.app.user;

import com.dalrerio.app.user.constants.BaseUrls;

public class UserApi extends BaseUrls{

    /**
     * 获取优惠券列表
     */
    public final static String COUPON_LIST_URL = "https://www.shop.example/Api1/user/get_coupon_list";
}
