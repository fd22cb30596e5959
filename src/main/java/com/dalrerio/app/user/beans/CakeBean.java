/*
 * Only SpecItemBean holds data: a spec item with text, id and image source, plus a mutable
 * selected flag.
 */
package com.dalrerio.app.user.beans;

public class CakeBean {

    public static class ResultBean {

        public static class SpecItemBean {

            private String item;
            private String item_id;
            private String src;
            /**
             * selected starts false and is the only field with a setter, so the selection can be
             * toggled after the item is filled.
             */
            private boolean selected;

            public String getItem() {
                return item;
            }

            public String getItem_id() {
                return item_id;
            }

            public String getSrc() {
                return src;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
