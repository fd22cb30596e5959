/*
 * Wraps one message String under ResultBean, read with getResult().getMessage(); either step can
 * return null.
 */
package com.dalrerio.app.user.beans;

public class RecommendMsgBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String message;

        public String getMessage() {
            return message;
        }
    }
}
