/*
 * Lists coupon rows with condition, money, name, remarks and use_end_time, all read-only Strings.
 * Unlike OrderCouponBean, these rows have no selection state.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class MyCouponBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String condition;
        private String money;
        private String name;
        private String remarks;
        /**
         * use_end_time is text; comparing it with the current time needs parsing in a format this
         * class does not define.
         */
        private String use_end_time;

        public String getCondition() {
            return condition;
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

        public String getUse_end_time() {
            return use_end_time;
        }
    }
}
