/*
 * Holds head_pic, mobile, nickname, qrcode and sex as read-only Strings under one ResultBean.
 */
package com.dalrerio.app.user.beans;

public class PersonInformation {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String head_pic;
        private String mobile;
        private String nickname;
        private String qrcode;
        /**
         * sex is text, not an enum or number, so callers compare against its String form and must
         * allow for null.
         */
        private String sex;

        public String getHead_pic() {
            return head_pic;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getSex() {
            return sex;
        }
    }
}
