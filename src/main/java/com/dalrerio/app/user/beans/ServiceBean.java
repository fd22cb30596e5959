/*
 * Lists service entries. id, image and name each have a setter, so entries can be built or edited
 * in code, while show_level is read-only.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class ServiceBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String image;
        private String name;
        /**
         * show_level is text with no setter, so an entry created with new ResultBean() keeps it
         * null.
         */
        private String show_level;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShow_level() {
            return show_level;
        }
    }
}
