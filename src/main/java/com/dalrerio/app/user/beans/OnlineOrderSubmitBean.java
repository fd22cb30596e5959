/*
 * Holds the submit result: an int is_arrive_pay and the order_sn String. is_arrive_pay reads 0
 * when absent, unlike OnlineOrderBean, where the same name is a String.
 */
package com.dalrerio.app.user.beans;

public class OnlineOrderSubmitBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int is_arrive_pay;
        private String order_sn;

        public int getIs_arrive_pay() {
            return is_arrive_pay;
        }

        public String getOrder_sn() {
            return order_sn;
        }
    }
}
