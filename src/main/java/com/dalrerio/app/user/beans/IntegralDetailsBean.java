/*
 * Carries a list of ResultBean rows, each with create_time, number and remark as read-only
 * Strings.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class IntegralDetailsBean {

    /**
     * No code in this class assigns it, so it stays null until set from outside the class; check
     * it before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String create_time;
        private String number;
        private String remark;

        public String getCreate_time() {
            return create_time;
        }

        public String getNumber() {
            return number;
        }

        public String getRemark() {
            return remark;
        }
    }
}
