/*
 * Describes one order's details as a ResultBean holding an OrderBean header and a goods_list of
 * item rows. Every field is a read-only String, so arithmetic on prices or counts needs parsing by
 * the caller. Unlike OnlineOrderBean, the item rows here carry no setters or booleans, and the
 * header sits in its own OrderBean rather than directly on ResultBean.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class OrderListDetailsBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * getGoods_list() and getOrder() can each be null on their own, so a caller needs to check
         * each before use.
         */
        private List<GoodsListBean> goods_list;
        private OrderBean order;

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public OrderBean getOrder() {
            return order;
        }

        public static class GoodsListBean {

            /**
             * cost_price, rel_price and rel_num are separate Strings beside goods_num; the class
             * derives nothing between them.
             */
            private String cost_price;
            private String goods_name;
            private String goods_num;
            private String original_img;
            private String rel_num;
            private String rel_price;
            /**
             * This row holds spec_key only, without the spec_key_name that the cart and online
             * order rows carry.
             */
            private String spec_key;

            public String getCost_price() {
                return cost_price;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getOriginal_img() {
                return original_img;
            }

            public String getRel_num() {
                return rel_num;
            }

            public String getRel_price() {
                return rel_price;
            }

            public String getSpec_key() {
                return spec_key;
            }
        }

        public static class OrderBean {

            private String add_time;
            private String address;
            private String consignee;
            /**
             * coupon_price, goods_price, order_amount, shipping_price and total_amount are
             * independent Strings. No total is computed here, so any check that they add up falls
             * to the caller.
             */
            private String coupon_price;
            private String goods_price;
            private String mobile;
            private String order_amount;
            private String order_sn;
            /**
             * order_status is a String here, while OnlineOrderBean exposes order_status_desc
             * instead; this class maps nothing between them.
             */
            private String order_status;
            private String pay_name;
            private String region_address;
            private String shipping_price;
            private String total_amount;

            public String getAdd_time() {
                return add_time;
            }

            public String getAddress() {
                return address;
            }

            public String getConsignee() {
                return consignee;
            }

            public String getCoupon_price() {
                return coupon_price;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getMobile() {
                return mobile;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getOrder_status() {
                return order_status;
            }

            public String getPay_name() {
                return pay_name;
            }

            public String getRegion_address() {
                return region_address;
            }

            public String getShipping_price() {
                return shipping_price;
            }

            public String getTotal_amount() {
                return total_amount;
            }
        }
    }
}
