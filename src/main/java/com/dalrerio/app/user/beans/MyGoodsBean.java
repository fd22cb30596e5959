/*
 * Lists goods rows, each with collect_id, goods_id, goods_name, original_img, shop_price and
 * goods_collect_times as read-only Strings.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class MyGoodsBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * collect_id and goods_id are separate identifiers in each row; nothing here ties one to
         * the other.
         */
        private String collect_id;
        private String goods_collect_times;
        private String goods_id;
        private String goods_name;
        private String original_img;
        /**
         * shop_price and goods_collect_times are text, so sorting by them numerically needs
         * parsing.
         */
        private String shop_price;

        public String getCollect_id() {
            return collect_id;
        }

        public String getGoods_collect_times() {
            return goods_collect_times;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getOriginal_img() {
            return original_img;
        }

        public String getShop_price() {
            return shop_price;
        }
    }
}
