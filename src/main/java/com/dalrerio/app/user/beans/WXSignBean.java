/*
 * Read-only holder for a response whose result object carries six strings: app id, merchant id,
 * nonce, prepay id, sign and timestamp. Nothing in the class assigns a field, so each stays null
 * until something outside sets it by its exact field name.
 */
package com.dalrerio.app.user.beans;

public class WXSignBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String appid;
        private String mch_id;
        private String nonce_str;
        private String prepay_id;
        private String sign;
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
