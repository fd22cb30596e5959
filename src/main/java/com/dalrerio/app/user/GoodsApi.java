/*
 * Supplies complete goods endpoint URLs as public static strings: full detail, comments, adding to
 * and checking favourites, click counting, and detail looked up by spec.
 */
package com.dalrerio.app.user;

import com.dalrerio.app.user.constants.BaseUrls;

/**
 * Each URL is a full literal rather than built from inherited BaseUrls values, so changing the
 * host means editing every string here.
 */
public class GoodsApi extends BaseUrls {

    /**
     * 返回某个商品的全部信息
     */
    public static final String GOODS_INFO_URL = "https://www.shop.example/Api1/Goods/goodsInfo";

    /**
     * 商品评论
     */
    public static final String GOODS_COMMENT_URL = "https://www.shop.example/Api1/Goods/getGoodsComment";

    /**
     * 添加商品到收藏夹
     */
    public static final String COLLECT_GOODS_URL = "https://www.shop.example/Api1/Goods/collectGoods";

    /**
     * 判断商品是否进入收藏夹
     */
    public static final String IS_GOODS_COLLECT_URL = "https://www.shop.example/Api1/Goods/is_goods_collect";

    /**
     * 商品点击统计
     */
    public static final String CLICK_GOODS_URL = "https://www.shop.example/Api1/Goods/click_goods";

    /**
     * 根据规格返回商品信息
     */
    public static final String GOODS_INFO_BY_SPEC_URL = "https://www.shop.example/Api1/Goods/goods_info_by_spec.html";

}
