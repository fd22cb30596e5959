/*
 * Loads pages of goods and their categories for MarketItemActivity. Both requests send sid and
 * cat_id, signed, through MarketListRepository, and the goods request adds a fixed page size and
 * the page number. handleGoods passes a parsed GoodsBean to the activity on success. Otherwise it
 * sends the server message to setNoMoreData, which is how both the end of paging and errors reach
 * the screen. handleCategories acts only on success.
 */
package com.dalrerio.app.user.presenter;

import android.content.Context;

import com.dalrerio.app.user.api.MarketListRepository;
import com.dalrerio.app.user.base.ToastPresenter;
import com.dalrerio.app.user.beans.GoodsBean;
import com.dalrerio.app.user.beans.GoodsCategoryBean;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.view.MarketItemActivity;

import java.util.HashMap;
import java.util.Map;

public class MarketItemPresenter extends ToastPresenter {

    MarketItemActivity activity;
    MarketListRepository model;

    public MarketItemPresenter(MarketItemActivity activity) {
        this.activity = activity;
        model = new MarketListRepository(this);
    }

    @Override
    public Context getContext() {
        return activity;
    }


  /**
   * Pages always hold 15 items. For example, page 3 sends page "3" and pageSize "15", with
   * categoryId under the key sid.
   */
  public void loadGoods(String categoryId, String cat_id,int page) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", categoryId);
        params.put("cat_id",cat_id);
        params.put("pageSize", "15");
        params.put("page", "" + page);
        Map<String, String> stringStringMap = RequestParamUtil.buildParamsHasSign(params);
        model.loadGoodsList(stringStringMap);
    }

    public void handleGoods(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getContext(), result);
        if (response.isResponseOk()) {
            GoodsBean bean = JSonHelper
                    .buildGson()
                    .fromJson(result, GoodsBean.class);
            activity.onGoodsLoaded(bean);
        } else {
            // Any non-OK reply, not only an empty page, is passed on as the no-more-data message.
            activity.setNoMoreData(response.getMsg());
        }
    }

    /**
     * Uses the same sid and cat_id keys as loadGoods but without paging.
     */
    public void loadCategories(String id,String cat_id) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", id);
        params.put("cat_id",cat_id);
        Map<String, String> stringStringMap = RequestParamUtil.buildParamsHasSign(params);
        model.loadGoodsCategories(stringStringMap);
    }

    public void handleCategories(String result) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getContext(), result);
        if (response.isResponseOk()) {
            GoodsCategoryBean bean = JSonHelper
                    .buildGson()
                    .fromJson(result, GoodsCategoryBean.class);
            activity.onCategoriesLoaded(bean);
        }
    }
}
