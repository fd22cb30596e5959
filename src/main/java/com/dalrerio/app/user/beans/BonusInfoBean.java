/*
 * Read-only summary under result: totals, rec_num, two QR-code strings and a list of entries with
 * amount, time, id and status.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class BonusInfoBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String into_total;
        /**
         * list is null when absent; guard it before iterating.
         */
        private List<ListBean> list;
        private String qrcode;
        private String qrcode_load;
        private String rec_num;
        private String total;

        public String getInto_total() {
            return into_total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getQrcode_load() {
            return qrcode_load;
        }

        public String getRec_num() {
            return rec_num;
        }

        public String getTotal() {
            return total;
        }

        public static class ListBean {

            private String amount;
            private String create_time;
            private String id;
            /**
             * status is an int here and defaults to 0 if absent, while every other field is a
             * String. Entries in BonusPersionBean keep status as a String instead.
             */
            private int status;

            public String getAmount() {
                return amount;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
