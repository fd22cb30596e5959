/*
 * Merges one loaded page into the list a screen shows and ends the matching SmartRefreshLayout
 * animation. The lists are held by reference, so changes reach the caller's lists. Page 1 means a
 * refresh, and any other page means a load-more.
 */
package com.dalrerio.app.user.utils;

import android.content.Context;
import android.util.Log;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Loader_Refrash <T>  {

    List<T>   list_shops_page = new ArrayList<>();
   String mString;
   int page=1;
    private Context mContext;
    private SmartRefreshLayout ptrl;

    List<T> list_goods =new ArrayList<>();
    final Map<String, String> map = new HashMap<>();
    Class<T> classOfT;

    String   url;


    public Loader_Refrash(int page, List<T> list_shops_page, List<T> list_goods, SmartRefreshLayout ptrl, Context mContext) {

        this.page=page;
        this.list_goods=list_goods;
        this.list_shops_page=list_shops_page;

        this.ptrl =ptrl;
        this.mContext=mContext;
    }

        public List<T> getGood_list() {

        // On another page with no rows there is nothing to add, so it marks that no more data
        // remains. On another page with rows it appends them. On page 1 it replaces the whole list
        // and ends the refresh.
        if (list_shops_page.size()==0&&page!=1){
            list_goods.addAll(list_shops_page);
            ptrl.finishLoadMoreWithNoMoreData();
        }else if (list_shops_page.size()!=0&&page!=1){
            list_goods.addAll(list_shops_page);
            ptrl.finishLoadMore(true);
        }else {
            list_goods.clear();
            list_goods.addAll(list_shops_page);
            ptrl.finishRefresh(true);
        }
        return list_goods;
    }


    public List<T> getGood_list_noData(){

        // Replaces the list in both branches; on any page but 1 it also marks that no more data
        // remains.
        if (page!=1){
            list_goods.clear();
            list_goods.addAll(list_shops_page);
            ptrl.finishLoadMoreWithNoMoreData();
        }else if (page==1){
            list_goods.clear();
            list_goods.addAll(list_shops_page);
            ptrl. finishRefresh(true);
            Log.d("page","page===SUCCEED--333==="+page);
        }
        return list_goods;
    }


    }
