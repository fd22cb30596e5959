/*
 * Carries one evaluation: a text order_content and four rank fields, order_rank,
 * order_deliver_rank, order_goods_rank and order_service_rank, all as read-only Strings.
 */
package com.dalrerio.app.user.beans;

public class OrderEvaluateBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String order_content;
        /**
         * The ranks are Strings, so numeric use such as averaging needs a parse, and a null rank
         * will not parse.
         */
        private String order_deliver_rank;
        private String order_goods_rank;
        private String order_rank;
        private String order_service_rank;

        public String getOrder_content() {
            return order_content;
        }

        public String getOrder_deliver_rank() {
            return order_deliver_rank;
        }

        public String getOrder_goods_rank() {
            return order_goods_rank;
        }

        public String getOrder_rank() {
            return order_rank;
        }

        public String getOrder_service_rank() {
            return order_service_rank;
        }
    }
}
