/*
 * Read-only binding details under result: bank account and holder name, bank and sub-bank names,
 * and alipay account and name.
 */
package com.dalrerio.app.user.beans;

public class BindInfoBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Each field is independent and may be null when not filled, so check the bank part and
         * the alipay part separately.
         */
        private String account_bank;
        private String account_name;
        private String alipay;
        private String alipay_name;
        private String bank_name;
        private String sub_bank;

        public String getAccount_bank() {
            return account_bank;
        }

        public String getAccount_name() {
            return account_name;
        }

        public String getAlipay() {
            return alipay;
        }

        public String getAlipay_name() {
            return alipay_name;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getSub_bank() {
            return sub_bank;
        }
    }
}
