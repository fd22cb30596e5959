/*
 * Bundles one goods spec record: goods id, spec text, count, the isAdd flag and an ImageView, all
 * public fields filled once by the constructor.
 */
package com.dalrerio.app.user.beans;

import android.widget.ImageView;

public class GoodsSpecData {

    public boolean isAdd;
    public String specs;
    public String goods_id;
    public int num;
    public ImageView img_begin_view;

    public GoodsSpecData(String goods_id,String specs, int num, boolean isAdd, ImageView img_begin_view) {
        this.isAdd = isAdd;
        this.goods_id = goods_id;
        this.specs = specs;
        this.num = num;
        this.img_begin_view = img_begin_view;

    }

}
