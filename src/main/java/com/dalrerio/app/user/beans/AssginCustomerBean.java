/*
 * Read-only holder of one admin record under result: id, image and nickname, all Strings with no
 * setters.
 */
package com.dalrerio.app.user.beans;

public class AssginCustomerBean {

    /**
     * Null when nothing filled it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String admin_id;
        private String img;
        private String nickname;

        public String getAdmin_id() {
            return admin_id;
        }

        public String getImg() {
            return img;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
