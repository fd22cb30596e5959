/*
 * Groups five Strings under one ResultBean: three values ending in _num (bean_num, ready_num,
 * rec_num) and a share pair, share_qrcode and share_url.
 */
package com.dalrerio.app.user.beans;

public class InviteInfoBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String bean_num;
        private String ready_num;
        private String rec_num;
        /**
         * share_qrcode and share_url are read-only text; this class does not check their format or
         * whether they are present.
         */
        private String share_qrcode;
        private String share_url;

        public String getBean_num() {
            return bean_num;
        }

        public String getReady_num() {
            return ready_num;
        }

        public String getRec_num() {
            return rec_num;
        }

        public String getShare_qrcode() {
            return share_qrcode;
        }

        public String getShare_url() {
            return share_url;
        }
    }
}
