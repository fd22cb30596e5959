/*
 * Read-only holder with a top-level int status next to a result block. The block has totals,
 * counts, a goods id, an is_distribut flag and a list of entries, each with amount, order amount,
 * mobile, time and status.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class BonusPersionBean {

    private ResultBean result;
    /**
     * status defaults to 0 when not filled, so a missing value reads the same as a real 0.
     */
    private int status;

    public ResultBean getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public static class ResultBean {

        private String goods_id;
        private String into_total;
        /**
         * is_distribut is a String flag; compare it with equals.
         */
        private String is_distribut;
        private List<ListBean> list;
        /**
         * one_num and two_num are counts kept as text; parse them with a guard, since null or
         * non-numeric values throw.
         */
        private String one_num;
        private String rec_num;
        private String total;
        private String two_num;

        public String getGoods_id() {
            return goods_id;
        }

        public String getInto_total() {
            return into_total;
        }

        public String getIs_distribut() {
            return is_distribut;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getOne_num() {
            return one_num;
        }

        public String getRec_num() {
            return rec_num;
        }

        public String getTotal() {
            return total;
        }

        public String getTwo_num() {
            return two_num;
        }

        public static class ListBean {

            private String amount;
            private String create_time;
            private String mobile;
            private String order_amount;
            /**
             * Entry status is a String here, unlike the int status at the top level and in
             * BonusInfoBean entries.
             */
            private String status;

            public String getAmount() {
                return amount;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getMobile() {
                return mobile;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
