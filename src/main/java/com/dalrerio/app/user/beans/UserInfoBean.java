/*
 * Wraps a single mobile String under ResultBean, read through getResult().getMobile() after a null
 * check.
 */
package com.dalrerio.app.user.beans;

public class UserInfoBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}
