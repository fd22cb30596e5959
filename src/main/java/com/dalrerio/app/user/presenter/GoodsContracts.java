/*
 * Groups three interfaces for a goods listing. One is a load lifecycle callback with start, finish
 * and error. One is a model that fetches categories and goods given a context, a typed
 * RequestCallback and a parameter map, and can cancel its requests. The last is a view that shows
 * loading state, messages, categories and goods, and supplies its context plus a plain and a
 * signed parameter map.
 */
package com.dalrerio.app.user.presenter;

import android.content.Context;

import com.dalrerio.app.user.base.RequestCallback;
import com.dalrerio.app.user.beans.GoodsBean;
import com.dalrerio.app.user.beans.GoodsCategoryBean;

import java.util.ArrayList;
import java.util.Map;

public class GoodsContracts {
    public interface LoadCallback {
        void onStart();

        void onFinish();

        void onError();
    }

    public interface GoodsModel {

        void fetchCategories(Context context, RequestCallback<GoodsCategoryBean> callback, Map<String, String> params);

        void fetchGoods(Context context, RequestCallback<GoodsBean> callback, Map<String, String> params);

        void cancelRequests();
    }

    public interface MarketItemView {

        void showLoading();

        void hideLoading();

        void showMessage(String msg);

        void showCategories(ArrayList<GoodsCategoryBean.ResultBean> list);

        void showCategory(GoodsCategoryBean bean);

        void showGoods(GoodsBean bean);

        Context getContext();

        Map<String, String> getParams();

        Map<String, String> getSignParams();
    }
}
