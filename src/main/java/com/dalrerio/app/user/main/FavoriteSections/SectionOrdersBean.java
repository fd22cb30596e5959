/*
 * The outer class only wraps ResultBean, which holds three strings, image, name and service name,
 * read through getters.
 */
package com.dalrerio.app.user.main.FavoriteSections;

public class SectionOrdersBean {

    public static class ResultBean {

        private String image;
        private String name;
        private String service_name;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getService_name() {
            return service_name;
        }
    }
}
