/*
 * The outer class has no fields; only the nested DataBean carries values, so callers refer to
 * ScanPayBean.DataBean directly.
 */
package com.dalrerio.app.user.beans;

public class ScanPayBean {

    public static class DataBean {

        /**
         * All five fields are Strings, including actualPrice and originalPrice, so computing a
         * difference between the two prices needs parsing.
         */
        private String actualPrice;
        private String merchantsId;
        private String originalPrice;
        private String privilege;
        private String walletPrivileges;

        public String getActualPrice() {
            return actualPrice;
        }

        public String getMerchantsId() {
            return merchantsId;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getPrivilege() {
            return privilege;
        }

        public String getWalletPrivileges() {
            return walletPrivileges;
        }
    }
}
