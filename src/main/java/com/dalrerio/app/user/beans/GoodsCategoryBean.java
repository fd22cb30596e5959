/*
 * List of categories under result, each with an id, a name and a selected flag.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class GoodsCategoryBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String name;
        /**
         * selected starts false and has a setter, so unlike the other fields it can change after
         * the entry is filled.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
