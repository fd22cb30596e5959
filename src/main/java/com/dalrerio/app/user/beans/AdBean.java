/*
 * Holds a list of ad entries under result, each with a code, id, link and name.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class AdBean {

    /**
     * getResult returns null rather than an empty list if nothing filled it.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String ad_code;
        private String ad_id;
        private String ad_link;
        private String ad_name;

        public String getAd_code() {
            return ad_code;
        }

        /**
         * ad_code, ad_id and ad_link have setters, so entries can change after they are filled;
         * ad_name is read-only.
         */
        public void setAd_code(String ad_code) {
            this.ad_code = ad_code;
        }

        public String getAd_id() {
            return ad_id;
        }

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }

        public String getAd_link() {
            return ad_link;
        }

        public void setAd_link(String ad_link) {
            this.ad_link = ad_link;
        }

        public String getAd_name() {
            return ad_name;
        }
    }
}
