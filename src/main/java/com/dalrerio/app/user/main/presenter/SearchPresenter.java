/*
 * Pages through goods search results for SearchActivity and keeps the growing list that the
 * activity displays. searchFirstPage sets page to 1, and loadNextPage advances it, before
 * requestSearch sends the keyword and page. handleSearchResponse clears the list on page 1,
 * appends new items and notifies the activity. loaded is false while a request is outstanding.
 */
package com.dalrerio.app.user.main.presenter;

import android.content.Context;

import com.dalrerio.app.user.base.PagingState;
import com.dalrerio.app.user.main.SearchActivity;
import com.dalrerio.app.user.main.model.SearchRequest;
import com.dalrerio.app.user.main.beans.SearchGoodsItemBean;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.network.RequestParamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPresenter extends PagingState {
    /**
     * Cleared and appended in place and never reassigned, so holders of getSearchResults() see the
     * updates.
     */
    List<SearchGoodsItemBean.ResultBean> searchResults = new ArrayList<>();
    SearchActivity activity;
    SearchRequest searchRequest;

    public SearchPresenter(SearchActivity searchActivity) {
        this.activity = searchActivity;
        searchRequest = new SearchRequest(this);
    }

    public Context getContext() {
        return activity;
    }

    public List<SearchGoodsItemBean.ResultBean> getSearchResults() {
        return searchResults;
    }

    public int getCurrentPage() {
        return page;
    }

    private void requestSearch(String keyword) {
        // 关键词为空时不请求
        if (keyword.length() == 0) {
            // keyword must not be null. An empty keyword sends nothing, but the page change made
            // by the caller is kept.
            return;
        }
        loaded = false;
        Map<String, String> map = new HashMap<>();
        map.put("keywords", keyword);
        map.put("page", page + "");
        searchRequest.searchGoods(RequestParamUtil.buildParamsNoSign(map));
    }

    public void searchFirstPage(String keyword) {
        this.page = 1;
        requestSearch(keyword);
    }

    public void loadNextPage(String keyword) {
        this.page += 1;
        requestSearch(keyword);
    }

    public void handleSearchResponse(String string) {
        loaded = true;
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getContext(), string);
        if (jsonResponse.isResponseOk()) {
            SearchGoodsItemBean bean = JSonHelper.buildGson().fromJson(string, SearchGoodsItemBean.class);
            if (page == 1)
                searchResults.clear();
            if (bean.getResult().size() == 0)
                page -= 1;
            searchResults.addAll(bean.getResult());
            activity.onLoadFinished();
        } else {
            // A failed response also steps page back; a failure after searchFirstPage leaves page
            // at 0.
            page -= 1;
        }
    }
}
