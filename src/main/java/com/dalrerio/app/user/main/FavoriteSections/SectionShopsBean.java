/*
 * The outer class only wraps ResultBean: a picture, a start price kept as a string, and a supplier
 * name, all read-only.
 */
package com.dalrerio.app.user.main.FavoriteSections;

public class SectionShopsBean {

    public static class ResultBean {

        private String pic;
        private String start_price;
        private String suppliers_name;

        public String getPic() {
            return pic;
        }

        public String getStart_price() {
            return start_price;
        }

        public String getSuppliers_name() {
            return suppliers_name;
        }
    }
}
