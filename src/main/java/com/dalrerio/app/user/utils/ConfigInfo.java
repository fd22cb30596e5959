/*
 * Holds constant keys for stored settings (minimum usable version, latest version, download
 * address, longitude and latitude) and one static, mutable profile object for the current user.
 */
package com.dalrerio.app.user.utils;

/**
 * 配置信息：share_data中使用的键，以及当前用户的个人资料
 */
public class ConfigInfo {
    /**
     * 最低可用版本号，低于它必须更新
     */
    public static final String DISABLE_CODE = "disable_code";
    /**
     * 服务器上的最新版本号
     */
    public static final String VER_CODE = "ver_code";
    /**
     * 新版本安装包的下载地址
     */
    public static final String APK_DOWNLOAD_URL = "apk_download_url";
    /**
     * 定位得到的经纬度
     */
    public static final String LONGITUDE = "longitude";
    /**
     * Stored next to LONGITUDE as the other half of the located position.
     */
    public static final String LATITUDE = "latitude";

    /**
     * 当前用户的个人资料
     */
    public static PersonBean personBean = new PersonBean();

    /**
     * Plain mutable holder whose strings start null and gender at 0 until set; the single shared
     * personBean means a setter call anywhere changes what every reader sees.
     */
    public static class PersonBean {
        private String nickName;
        private String headUrl;
        /**
         * 性别代码
         */
        private int gender;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }
    }
}
