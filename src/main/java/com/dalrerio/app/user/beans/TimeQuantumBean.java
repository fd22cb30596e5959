/*
 * Holds a begin and end pair as Strings; the class neither parses them nor checks that begin comes
 * before end.
 */
package com.dalrerio.app.user.beans;

public class TimeQuantumBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String begin;
        private String end;

        public String getBegin() {
            return begin;
        }

        public String getEnd() {
            return end;
        }
    }
}
