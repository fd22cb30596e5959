/*
 * Lists detail rows, each with amount, create_time and remark as read-only Strings.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class VoucherDetailItemBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * amount is text, so summing rows needs a parse per row, and a null amount will not parse.
         */
        private String amount;
        private String create_time;
        private String remark;

        public String getAmount() {
            return amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getRemark() {
            return remark;
        }
    }
}
