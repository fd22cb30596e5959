/*
 * Read-only list of exchange records, each with goods, integral value, number and status, all
 * Strings.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class ExchangeRecordBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String goods;
        private String integral_value;
        private String number;
        /**
         * status is text; compare it with equals, not ==.
         */
        private String status;

        public String getGoods() {
            return goods;
        }

        public String getIntegral_value() {
            return integral_value;
        }

        public String getNumber() {
            return number;
        }

        public String getStatus() {
            return status;
        }
    }
}
