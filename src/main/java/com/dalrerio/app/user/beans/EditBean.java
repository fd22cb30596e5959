/*
 * Read-only single address under result, with the same fields as an AddressBean entry plus
 * user_id.
 */
package com.dalrerio.app.user.beans;

public class EditBean {

    /**
     * result is null if nothing filled it, so check it before reading the address fields.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String address;
        private String address_detail;
        private String address_id;
        private String consignee;
        /**
         * is_default is a String; compare it with equals.
         */
        private String is_default;
        private String mobile;
        private String user_id;

        public String getAddress() {
            return address;
        }

        public String getAddress_detail() {
            return address_detail;
        }

        public String getAddress_id() {
            return address_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getIs_default() {
            return is_default;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
