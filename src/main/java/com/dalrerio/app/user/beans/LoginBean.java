/*
 * Nests the login fields two levels deep: getResult() returns ResultBean, and its getResult()
 * returns ResultBeanX, which holds app_token, is_special, token and user_id.
 */
package com.dalrerio.app.user.beans;

public class LoginBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Either level can be null, so a caller must check both before reading from ResultBeanX.
         */
        private ResultBeanX result;

        public ResultBeanX getResult() {
            return result;
        }

        public static class ResultBeanX {

            private String app_token;
            /**
             * is_special is a String, not a boolean, so a caller has to compare its text.
             */
            private String is_special;
            private String token;
            private String user_id;

            public String getApp_token() {
                return app_token;
            }

            public String getIs_special() {
                return is_special;
            }

            public String getToken() {
                return token;
            }

            public String getUser_id() {
                return user_id;
            }
        }
    }
}
