/*
 * Read-only data tree: result holds three sections (after_sale, pre_goods and safety_test), each
 * with the same is_show and message pair. Fields are private and have no setters, so only
 * reflection-based code such as a JSON mapper can fill them.
 */
package com.dalrerio.app.user.bean;

public class BoardMessageBean {

    /**
     * getResult returns null if nothing filled it, so chained calls need a null check.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Any of the three sections can be null on its own, so check each one before reading it.
         */
        private AfterSaleBean after_sale;
        private PreGoodsBean pre_goods;
        private SafetyTestBean safety_test;

        public AfterSaleBean getAfter_sale() {
            return after_sale;
        }

        public PreGoodsBean getPre_goods() {
            return pre_goods;
        }

        public SafetyTestBean getSafety_test() {
            return safety_test;
        }

        public static class AfterSaleBean {

            /**
             * is_show is a String, so compare it with equals rather than ==.
             */
            private String is_show;
            private String message;

            public String getIs_show() {
                return is_show;
            }

            public String getMessage() {
                return message;
            }
        }

        public static class PreGoodsBean {

            private String is_show;
            private String message;

            public String getIs_show() {
                return is_show;
            }

            public String getMessage() {
                return message;
            }
        }

        public static class SafetyTestBean {

            private String is_show;
            private String message;

            public String getIs_show() {
                return is_show;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
