/*
 * Read-only holder for one record under result: goods id, image, description, notice, stock, buy
 * count, several price fields and several time fields, all kept as Strings with no setters.
 */
package com.dalrerio.app.user.beans;

public class AdActivityBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Every field is a String, including prices, counts and times. Parsing one as a number
         * throws if it is null or not numeric, so guard before converting.
         */
        private String buy_num;
        private String description;
        private String end_time;
        private String goods_id;
        private String img;
        /**
         * is_end is text; compare it with equals.
         */
        private String is_end;
        private String min_price;
        private String new_time;
        private String next_time;
        private String notice;
        private String price;
        private String sale_price;
        private String shop_price;
        /**
         * start_time, end_time, time, new_time and next_time stay as raw text; the bean does no
         * conversion and no ordering between them.
         */
        private String start_time;
        private String stock;
        private String time;

        public String getBuy_num() {
            return buy_num;
        }

        public String getDescription() {
            return description;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getImg() {
            return img;
        }

        public String getIs_end() {
            return is_end;
        }

        public String getMin_price() {
            return min_price;
        }

        public String getNew_time() {
            return new_time;
        }

        public String getNext_time() {
            return next_time;
        }

        public String getNotice() {
            return notice;
        }

        public String getPrice() {
            return price;
        }

        public String getSale_price() {
            return sale_price;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getStock() {
            return stock;
        }

        public String getTime() {
            return time;
        }
    }
}
