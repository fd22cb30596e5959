/*
 * Holds a list of goods rows. Each ResultBean exposes goods, goods_id, goods_image, goods_sum,
 * goods_surplus and integral_value, all as read-only Strings.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class IntegralExchangeListBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String goods;
        private String goods_id;
        private String goods_image;
        /**
         * goods_sum and goods_surplus are text, not numbers, so comparing them needs parsing
         * first, and a null value will not parse.
         */
        private String goods_sum;
        private String goods_surplus;
        private String integral_value;

        public String getGoods() {
            return goods;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getGoods_sum() {
            return goods_sum;
        }

        public String getGoods_surplus() {
            return goods_surplus;
        }

        public String getIntegral_value() {
            return integral_value;
        }
    }
}
