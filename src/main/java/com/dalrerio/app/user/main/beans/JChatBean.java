/*
 * Holds a response with one nested result of three strings, exposed only through getters; nothing
 * here assigns a field, so each getter returns null unless the fields are set some other way.
 */
package com.dalrerio.app.user.main.beans;

public class JChatBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String from_id;
        private String u_password;
        private String u_username;

        public String getFrom_id() {
            return from_id;
        }

        public String getU_password() {
            return u_password;
        }

        public String getU_username() {
            return u_username;
        }
    }
}
