/*
 * Models a cart response: a ResultBean with the list of cart rows, a min_send value and a
 * TotalBean summary. Cart rows are the only mutable part, with setters on every field except id,
 * so a row can be edited in place. Because getCartList() returns the held list itself, those edits
 * are seen by every holder of this bean. The totals and min_send are read-only.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class M_CartListBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<CartListBean> cartList;
        /**
         * This is a primitive double, so when it is unset it reads 0.0 rather than null; a check
         * against it cannot tell a zero value from an absent one.
         */
        private double min_send;
        private TotalBean total;

        public List<CartListBean> getCartList() {
            return cartList;
        }

        public double getMin_send() {
            return min_send;
        }

        public TotalBean getTotal() {
            return total;
        }

        public static class CartListBean {

            private String goods_id;
            private String goods_name;
            /**
             * goods_num and goods_price are Strings here, while TotalBean keeps goods_price as a
             * double and num as an int. Row values and total values therefore need conversion
             * before they can be compared or summed.
             */
            private String goods_num;
            private String goods_price;
            /**
             * id has a getter but no setter, so unlike the other row fields it cannot be changed
             * through this class.
             */
            private String id;
            private String original_img;
            /**
             * selected is text, not a boolean; its setter stores whatever String it is given, with
             * no validation.
             */
            private String selected;
            private String spec_key;
            private String spec_key_name;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public void setGoods_num(String goods_num) {
                this.goods_num = goods_num;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getId() {
                return id;
            }

            public String getOriginal_img() {
                return original_img;
            }

            public void setOriginal_img(String original_img) {
                this.original_img = original_img;
            }

            public String getSelected() {
                return selected;
            }

            public void setSelected(String selected) {
                this.selected = selected;
            }

            public String getSpec_key() {
                return spec_key;
            }

            public void setSpec_key(String spec_key) {
                this.spec_key = spec_key;
            }

            public String getSpec_key_name() {
                return spec_key_name;
            }

            public void setSpec_key_name(String spec_key_name) {
                this.spec_key_name = spec_key_name;
            }
        }

        public static class TotalBean {

            private String freight;
            /**
             * These are primitive fields, so an absent goods_price or num reads as 0.0 or 0, while
             * the String fields freight and order_amount read as null.
             */
            private double goods_price;
            private int num;
            private String order_amount;

            public String getFreight() {
                return freight;
            }

            public double getGoods_price() {
                return goods_price;
            }

            public int getNum() {
                return num;
            }

            public String getOrder_amount() {
                return order_amount;
            }
        }
    }
}
