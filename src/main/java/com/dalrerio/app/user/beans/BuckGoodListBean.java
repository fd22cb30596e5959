/*
 * Only the innermost DataBean holds data: a goods record with id, name, remark, image, price,
 * sales, stock, unit, an is_presell flag and a list of spec entries. The outer class and
 * ResultBean have no fields of their own.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class BuckGoodListBean {

    public static class ResultBean {

        public static class DataBean {

            private String goods_id;
            private String goods_name;
            private String goods_remark;
            /**
             * is_presell is an int that defaults to 0 when absent, while price, sales_sum and
             * store_count are Strings.
             */
            private int is_presell;
            private String original_img;
            private String price;
            private String sales_sum;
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

            public int getIs_presell() {
                return is_presell;
            }

            public String getOriginal_img() {
                return original_img;
            }

            public String getPrice() {
                return price;
            }

            public String getSales_sum() {
                return sales_sum;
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
}
