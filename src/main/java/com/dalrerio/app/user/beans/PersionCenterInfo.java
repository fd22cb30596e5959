/*
 * Wraps a single pay_password String under ResultBean, read through getResult().getPay_password(),
 * with no check on its content.
 */
package com.dalrerio.app.user.beans;

public class PersionCenterInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String pay_password;

        public String getPay_password() {
            return pay_password;
        }
    }
}
