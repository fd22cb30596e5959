/*
 * One named spec with its list of SpecItemBean options, each holding an item String and its
 * item_id; GoodsSpecListBean nests a list of these.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class SpecBean {

    private String name;
    /**
     * Returned as the held list, and null if unset.
     */
    private List<SpecItemBean> spec_item;

    public String getName() {
        return name;
    }

    public List<SpecItemBean> getSpec_item() {
        return spec_item;
    }

    public static class SpecItemBean {

        private String item;
        private String item_id;

        public String getItem() {
            return item;
        }

        public String getItem_id() {
            return item_id;
        }
    }
}
