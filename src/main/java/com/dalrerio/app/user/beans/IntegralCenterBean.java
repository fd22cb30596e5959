/*
 * Holds two text values, integral_sum and used_integral, inside a nested ResultBean. Both are
 * Strings, so any arithmetic on them needs a parse first.
 */
package com.dalrerio.app.user.beans;

public class IntegralCenterBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String integral_sum;
        private String used_integral;

        public String getIntegral_sum() {
            return integral_sum;
        }

        public String getUsed_integral() {
            return used_integral;
        }
    }
}
