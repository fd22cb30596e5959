/*
 * Supplies the service-info API URL and a set of house-service page URLs as public static strings.
 */
package com.dalrerio.app.user;

import com.dalrerio.app.user.constants.BaseUrls;

public class HouseApi extends BaseUrls {

    /**
     * 获取服务信息
     */
    public static final String SERVICE_INFO_URL = "https://www.shop.example/index.php/Api1/Service/getServiceInfo";

    /**
     * These page URLs end in sid/ with an empty last segment, so as written they carry no sid
     * value.
     */
    public static final String HOUSE_CATEGORY_URL = "https://www.shop.example/index.php/Appview1/House/category/sid/";
    public static final String NANNY_URL = "https://www.shop.example/index.php/Appview1/House/nanny/sid/";
    /**
     * Holds exactly the same string as HOUSE_CATEGORY_URL.
     */
    public static final String HOUSE_CATEGORY_ALT_URL = "https://www.shop.example/index.php/Appview1/House/category/sid/";
    public static final String REPAIR_URL = "https://www.shop.example/index.php/Appview1/House/repair/sid/";
    public static final String MOVE_URL = "https://www.shop.example/index.php/Appview1/House/move/sid/";
    public static final String CLEAN_URL = "https://www.shop.example/index.php/Appview1/House/clean/sid/";
}
