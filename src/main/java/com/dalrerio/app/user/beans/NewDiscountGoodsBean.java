/*
 * Neither the outer class nor ResultBean declares fields; only the doubly nested DataBean carries
 * values, so code refers to NewDiscountGoodsBean.ResultBean.DataBean directly.
 */
package com.dalrerio.app.user.beans;

public class NewDiscountGoodsBean {

    public static class ResultBean {

        public static class DataBean {

            /**
             * All seven DataBean fields are read-only Strings, including price and start_price, so
             * comparing those two needs parsing by the caller.
             */
            private String characteristic;
            private String juli;
            private String pic;
            private String price;
            private String start_price;
            private String suppliers_id;
            private String suppliers_name;

            public String getCharacteristic() {
                return characteristic;
            }

            public String getJuli() {
                return juli;
            }

            public String getPic() {
                return pic;
            }

            public String getPrice() {
                return price;
            }

            public String getStart_price() {
                return start_price;
            }

            public String getSuppliers_id() {
                return suppliers_id;
            }

            public String getSuppliers_name() {
                return suppliers_name;
            }
        }
    }
}
