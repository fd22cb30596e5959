/*
 * Read-only goods detail held at the top level, with no result wrapper: name, dec, image, shop
 * price, freight, click count and a list of spec groups. Each group has a name and a list of spec
 * items with text and id.
 */
package com.dalrerio.app.user.beans;

import java.util.List;

public class GoodsDetailBean {

    private String click_count;
    private String dec;
    private String freight;
    private String goods_name;
    /**
     * The nested lists may be null at either level; check the group list and each spec_item list
     * before iterating.
     */
    private List<GoodsSpecListBean> goods_spec_list;
    private String original_img;
    /**
     * shop_price and freight are Strings; parse them with a guard, since null or non-numeric text
     * throws.
     */
    private String shop_price;

    public String getClick_count() {
        return click_count;
    }

    public String getDec() {
        return dec;
    }

    public String getFreight() {
        return freight;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public List<GoodsSpecListBean> getGoods_spec_list() {
        return goods_spec_list;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getShop_price() {
        return shop_price;
    }

    public static class GoodsSpecListBean {

        private String name;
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
}
