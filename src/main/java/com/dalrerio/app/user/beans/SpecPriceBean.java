/*
 * Wraps a single goods_price String under ResultBean; the value is text, so callers parse it
 * before doing arithmetic.
 */
package com.dalrerio.app.user.beans;

public class SpecPriceBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String goods_price;

        public String getGoods_price() {
            return goods_price;
        }
    }
}
