/*
 * Loads the goods list and goods categories for a MarketItemPresenter. Each request runs on the IO
 * scheduler, and its raw String reply is delivered on the main thread.
 */
package com.dalrerio.app.user.api;

import com.dalrerio.app.user.presenter.MarketItemPresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 商品列表模块请求相关
 */
public class MarketListRepository {

  MarketItemPresenter presenter;

  public MarketListRepository(MarketItemPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * 商品列表
   *
   * @param params
   */
  public void loadGoodsList(Map<String, String> params) {
    ServiceBuilder.getMarketServices().getGoodsList(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError(presenter) {
          @Override
          public void onNext(String s) {
            presenter.handleGoods(s);
          }
        });

  }

  /**
   * 商品分类
   *
   * @param params
   */
  public void loadGoodsCategories(Map<String, String> params) {
    // Independent of loadGoodsList. The two requests can overlap, and their replies arrive in
    // whatever order the server answers.
    ServiceBuilder.getMarketServices().getGoodsCateList(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleCategories(s);
          }
        });

  }

}
