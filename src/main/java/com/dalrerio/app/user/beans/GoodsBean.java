/*
 * Read-only list of goods under result. Each entry has an id, name, remark, hot and presell flags,
 * market and shop prices, image, sales, stock, unit and spec entries.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class GoodsBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String goods_id;
        private String goods_name;
        private String goods_remark;
        private String is_hot;
        /**
         * is_presell is an int that defaults to 0, while is_hot is a String, so the two flags are
         * read in different ways.
         */
        private int is_presell;
        /**
         * Prices are Strings; parse them with a guard, because null or non-numeric text throws.
         */
        private String market_price;
        private String original_img;
        private String sales_sum;
        private String shop_price;
        /**
         * spec is null when not filled; check it before iterating.
         */
        private List<SpecBean> spec;
        private String store_count;
        private String unit;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_remark() {
            return goods_remark;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public int getIs_presell() {
            return is_presell;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getOriginal_img() {
            return original_img;
        }

        public String getSales_sum() {
            return sales_sum;
        }

        public String getShop_price() {
            return shop_price;
        }

        public List<SpecBean> getSpec() {
            return spec;
        }

        public String getStore_count() {
            return store_count;
        }

        public String getUnit() {
            return unit;
        }
    }
}
