/*
 * Read-only list of exchangeable coupons, each with an id, name, money, condition, bean cost and
 * remarks.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class CouponToExchangeBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * bean_num, money and condition are Strings; converting them to numbers throws on null or
         * non-numeric text, so guard first.
         */
        private String bean_num;
        private String condition;
        private String id;
        private String money;
        private String name;
        private String remarks;

        public String getBean_num() {
            return bean_num;
        }

        public String getCondition() {
            return condition;
        }

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
