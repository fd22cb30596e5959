/*
 * Only the nested DataBean carries data: a supplier name, picture, short and full addresses, a
 * characteristic text and a juli value, all read-only Strings.
 */
package com.dalrerio.app.user.beans;

public class BusinessListBean {

    public static class ResultBean {

        public static class DataBean {

            private String addr;
            private String addr_all;
            private String characteristic;
            /**
             * juli is kept as text; the bean does no numeric parsing and no unit conversion.
             */
            private String juli;
            private String pic;
            private String suppliers_name;

            public String getAddr() {
                return addr;
            }

            public String getAddr_all() {
                return addr_all;
            }

            public String getCharacteristic() {
                return characteristic;
            }

            public String getJuli() {
                return juli;
            }

            public String getPic() {
                return pic;
            }

            public String getSuppliers_name() {
                return suppliers_name;
            }
        }
    }
}
