/*
 * Lists order rows, each ResultBean holding twelve read-only Strings, among them id, order_sn,
 * address, phone, username, price and three service fields.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class ReOrderBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String address;
        /**
         * id and order_sn are separate fields; nothing here links one to the other.
         */
        private String id;
        private String image;
        private String order_sn;
        private String parts;
        private String phone;
        /**
         * price is a String, so any total across rows needs parsing by the caller.
         */
        private String price;
        /**
         * service_name, service_phone and service_user sit beside phone and username as distinct
         * values; the class keeps no rule tying them together.
         */
        private String service_name;
        private String service_phone;
        private String service_user;
        private String username;
        /**
         * yuyue_status is text, and this class defines no set of allowed values for it.
         */
        private String yuyue_status;

        public String getAddress() {
            return address;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getParts() {
            return parts;
        }

        public String getPhone() {
            return phone;
        }

        public String getPrice() {
            return price;
        }

        public String getService_name() {
            return service_name;
        }

        public String getService_phone() {
            return service_phone;
        }

        public String getService_user() {
            return service_user;
        }

        public String getUsername() {
            return username;
        }

        public String getYuyue_status() {
            return yuyue_status;
        }
    }
}
