/*
 * Read-only holder for a goods list response: a status int and a list of ResultBean items, each
 * with an id, a name, market and shop prices, an image and a unit, all strings.
 */
package com.dalrerio.app.user.main.FavoriteSections;

import java.util.List;

public class SectionGoodsBean {

    /**
     * Null, not empty, until set from outside, so a caller has to check for null before iterating.
     */
    private List<ResultBean> result;
    private int status;

    public List<ResultBean> getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public static class ResultBean {

        private String goods_id;
        private String goods_name;
        /**
         * Prices are kept as strings, so any arithmetic has to parse them first.
         */
        private String market_price;
        private String original_img;
        private String shop_price;
        private String unit;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getOriginal_img() {
            return original_img;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getUnit() {
            return unit;
        }
    }
}
