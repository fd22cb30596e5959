/*
 * Describes a list of online orders. Each ResultBean holds addressing, payment and price fields
 * plus a goods_list of item rows. Nearly every value is a read-only String. The exceptions are
 * comment_btn and share_btn, which are ints; now_time, the one order field with a setter; and
 * three booleans on each item row that have setters. Because the getters return the held lists and
 * rows directly, setting now_time or an item's booleans changes the bean for every holder.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class OnlineOrderBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String add_time;
        private String address;
        /**
         * comment_btn and share_btn are primitive ints, so a missing value reads as 0; code cannot
         * tell an absent value from a real zero.
         */
        private int comment_btn;
        private String consignee;
        /**
         * The price and amount fields from here down are all Strings, including coupon_price,
         * fill_money, goods_price, return_price, shipping_price and total_amount. Summing or
         * comparing them needs a parse, and any of them may be null.
         */
        private String coupon_price;
        private String expire_time;
        private String fill_money;
        /**
         * The list reference is returned as is. It is null if never set, and items edited through
         * their setters change this order too.
         */
        private List<GoodsListBean> goods_list;
        private String goods_price;
        private String is_arrive_pay;
        private String mobile;
        /**
         * now_time is the only ResultBean field with a setter, so it can be overwritten while all
         * other order fields stay as they were first set.
         */
        private String now_time;
        private String order_id;
        private String order_sn;
        private String order_status_desc;
        private String pay_name;
        private String region_address;
        private String rel_total_price;
        private String return_price;
        private String return_user_money;
        private int share_btn;
        private String shipping_price;
        private String this_fill_money;
        private String total_amount;
        private String user_note;

        public String getAdd_time() {
            return add_time;
        }

        public String getAddress() {
            return address;
        }

        public int getComment_btn() {
            return comment_btn;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getFill_money() {
            return fill_money;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getIs_arrive_pay() {
            return is_arrive_pay;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNow_time() {
            return now_time;
        }

        public void setNow_time(String now_time) {
            this.now_time = now_time;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_status_desc() {
            return order_status_desc;
        }

        public String getPay_name() {
            return pay_name;
        }

        public String getRegion_address() {
            return region_address;
        }

        public String getRel_total_price() {
            return rel_total_price;
        }

        public String getReturn_price() {
            return return_price;
        }

        public String getReturn_user_money() {
            return return_user_money;
        }

        public int getShare_btn() {
            return share_btn;
        }

        public String getShipping_price() {
            return shipping_price;
        }

        public String getThis_fill_money() {
            return this_fill_money;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getUser_note() {
            return user_note;
        }

        public static class GoodsListBean {

            private String goods_name;
            private String goods_num;
            private String goods_price;
            private String goods_total;
            /**
             * Each row carries its own order_id String, separate from the parent's order_id;
             * nothing here keeps the two in step.
             */
            private String order_id;
            private String original_img;
            /**
             * rel_num and rel_price sit beside goods_num and goods_price as separate Strings; this
             * class computes nothing from either pair.
             */
            private String rel_num;
            private String rel_price;
            private String spec_key_name;
            private String unit;
            /**
             * These three booleans default to false and are the only GoodsListBean fields with
             * setters. They hold per-row state that can change while the String fields cannot.
             */
            private boolean is_reView;
            private boolean is_show_foot_view;
            private boolean is_show_head_view;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_total() {
                return goods_total;
            }

            public String getOrder_id() {
                return order_id;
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

            public String getSpec_key_name() {
                return spec_key_name;
            }

            public String getUnit() {
                return unit;
            }

            /**
             * Returns is_reView, which stays false until setIs_reView(true) is called or the field
             * is set from outside the class.
             */
            public boolean is_reView() {
                return is_reView;
            }

            public void setIs_reView(boolean is_reView) {
                this.is_reView = is_reView;
            }

            public boolean is_show_foot_view() {
                return is_show_foot_view;
            }

            public void setIs_show_foot_view(boolean is_show_foot_view) {
                this.is_show_foot_view = is_show_foot_view;
            }

            public boolean is_show_head_view() {
                return is_show_head_view;
            }

            public void setIs_show_head_view(boolean is_show_head_view) {
                this.is_show_head_view = is_show_head_view;
            }
        }
    }
}
