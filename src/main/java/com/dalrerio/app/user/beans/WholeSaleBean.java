/*
 * Read-only holder for a result object with a single int, apply_status, which reads 0 until set
 * from outside.
 */
package com.dalrerio.app.user.beans;

public class WholeSaleBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int apply_status;

        public int getApply_status() {
            return apply_status;
        }
    }
}
