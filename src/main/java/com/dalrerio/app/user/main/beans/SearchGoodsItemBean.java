/*
 * Holds a list of goods entries, each with id, name, image, price and unit as strings. Only
 * getters exist, so a price must be parsed before any arithmetic.
 */
package com.dalrerio.app.user.main.beans;

import java.util.List;

public class SearchGoodsItemBean {

    /**
     * Null, not empty, when no list was ever set.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String goods_id;
        private String goods_name;
        private String original_img;
        private String shop_price;
        private String unit;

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

        public String getUnit() {
            return unit;
        }
    }
}
