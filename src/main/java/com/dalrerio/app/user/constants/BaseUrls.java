/*
 * Defines the host roots that every endpoint string is built from: an HTTPS site root and an HTTP
 * counterpart, each extended with the index.php/Api1 and index.php/Appview1 entry paths, plus a
 * few shared addresses. ApiEndpoints inherits these, so changing a root here changes each derived
 * address once callers are recompiled.
 */
package com.dalrerio.app.user.constants;

public class BaseUrls {
    /* ---------- Site / host 基础地址 ---------- */
    public static final String SiteRootUrl = "https://www.shop-host.example/";
    public static final String SiteRootPlainUrl = "http://www.shop-host.example/";

    /* ---------- Api root (v1) ---------- */
    public static final String ApiRootUrl = SiteRootUrl + "index.php/Api1";
    public static final String ApiRootPlainUrl = SiteRootPlainUrl + "index.php/Api1";

    /* ---------- appview root (v1) ---------- */
    public static final String AppviewRootUrl = SiteRootUrl + "index.php/Appview1";
    public static final String AppviewRootPlainUrl = SiteRootPlainUrl + "index.php/Appview1";

    /* ---------- 常用的公共 URL ---------- */

    // Picture / appview utilities
    public static final String PicLinkBaseUrl = AppviewRootUrl + "/Picture/picLink?psrc=";

    // Ad / index
    public static final String IndexAdUrl = ApiRootUrl + "/Index/ad";
    public static final String ServiceCategoryUrl = ApiRootUrl + "/Service/get_service_cat";

    // invitation / recommendation
    public static final String UserInvitationUrl = SiteRootUrl + "api1/user/user_invitation";
    public static final String RecommendMessageUrl = SiteRootUrl + "api1/index/recommend_message";
}
