/*
 * Lists coupon rows. Each ResultBean is read-only except selected, a boolean toggled through
 * setSelected, so rows can be marked in place without copying them.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class OrderCouponBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String condition;
        private String id;
        /**
         * is_use is text while selected is a boolean, and the class does not link them;
         * setSelected(true) leaves is_use unchanged.
         */
        private String is_use;
        private String money;
        private String msg;
        private String name;
        private String remarks;
        /**
         * Defaults to false. Since getResult() returns the held list, setting it on a row changes
         * that row for every holder, and nothing here stops more than one row from being selected
         * at once.
         */
        private boolean selected;
        private String use_end_time;

        public String getCondition() {
            return condition;
        }

        public String getId() {
            return id;
        }

        public String getIs_use() {
            return is_use;
        }

        public String getMoney() {
            return money;
        }

        public String getMsg() {
            return msg;
        }

        public String getName() {
            return name;
        }

        public String getRemarks() {
            return remarks;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getUse_end_time() {
            return use_end_time;
        }
    }
}
