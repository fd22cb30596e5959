/*
 * Holds true_name and user_id Strings under ResultBean; getResult() and either field can be null.
 */
package com.dalrerio.app.user.beans;

public class UserInfoByMobileBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String true_name;
        private String user_id;

        public String getTrue_name() {
            return true_name;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
