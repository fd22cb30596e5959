/*
 * Wraps the user_id String under ResultBean; read it with getResult().getUser_id(), checking
 * getResult() for null first.
 */
package com.dalrerio.app.user.beans;

public class RegistBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String user_id;

        public String getUser_id() {
            return user_id;
        }
    }
}
