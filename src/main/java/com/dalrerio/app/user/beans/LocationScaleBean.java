/*
 * Lists named shipping areas, each with its area_lng_lat values kept as a List of Strings.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class LocationScaleBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Entries are raw Strings, so any numeric use needs parsing by the caller.
         */
        private List<String> area_lng_lat;
        private String shipping_area_name;

        public List<String> getArea_lng_lat() {
            return area_lng_lat;
        }

        public String getShipping_area_name() {
            return shipping_area_name;
        }
    }
}
