/*
 * Holds head_pic, nickname, share_qrcode and share_url as read-only Strings under ResultBean. The
 * share pair uses the same names as in InviteInfoBean, but the two classes share no type.
 */
package com.dalrerio.app.user.beans;

public class MyShareBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String head_pic;
        private String nickname;
        private String share_qrcode;
        private String share_url;

        public String getHead_pic() {
            return head_pic;
        }

        public String getNickname() {
            return nickname;
        }

        public String getShare_qrcode() {
            return share_qrcode;
        }

        public String getShare_url() {
            return share_url;
        }
    }
}
