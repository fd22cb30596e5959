/*
 * Read-only totals under result: bean count, surplus count and used count, all stored as Strings.
 */
package com.dalrerio.app.user.beans;

public class BeanCenterBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * The counts are text; parse them with a guard, because null or non-numeric values throw.
         */
        private String bean_num;
        private String surplus_num;
        private String used_bean_num;

        public String getBean_num() {
            return bean_num;
        }

        public String getSurplus_num() {
            return surplus_num;
        }

        public String getUsed_bean_num() {
            return used_bean_num;
        }
    }
}
