/*
 * Read-only holder for a result block with open and show flags, a logo image string and a list of
 * message items. No field has a setter.
 */
package com.dalrerio.app.user.bean;

import java.util.List;

public class HomeServiceBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * These int flags default to 0 when never filled, unlike the String is_show flags in
         * BoardMessageBean.
         */
        private int is_open;
        private int is_show;
        /**
         * list stays null if absent; check it before iterating.
         */
        private List<ListBean> list;
        private String logo_img;

        public int getIs_open() {
            return is_open;
        }

        public int getIs_show() {
            return is_show;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getLogo_img() {
            return logo_img;
        }

        public static class ListBean {

            private String message;

            public String getMessage() {
                return message;
            }
        }
    }
}
