/*
 * Issues the goods detail screen's network calls: add to cart, collect, comments, detail, per-spec
 * detail and collect state. Each method subscribes a String Observable on the IO scheduler,
 * switches to the main thread and forwards the raw reply, unparsed, to one GoodsDetailPresenter
 * handler. The presenter is shared by every call and is set once in the constructor. The methods
 * keep no other state and can be called in any order, each firing its own request.
 */
package com.dalrerio.app.user.api;

import com.dalrerio.app.user.presenter.GoodsDetailPresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 商品详情模块请求相关
 */
public class MarketCollectRepository {

  /**
   * Receives every reply and is never reassigned after construction, so it must be non-null before
   * any load method runs.
   */
  GoodsDetailPresenter presenter;

  public MarketCollectRepository(GoodsDetailPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * 加入购物车
   *
   * @param params
   */
  public void loadCollectStatus(Map<String, String> params) {
    // Posts the addCart request and sends the reply to handleAddResult.
    ServiceBuilder.getMarketServices().addCart(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleAddResult(s);
          }
        });

  }

  /**
   * 商品收藏
   *
   * @param params
   */
  public void loadCollectGoods(Map<String, String> params) {
    // Each call opens a new subscription, so repeated calls send repeated collect requests.
    ServiceBuilder.getMarketServices().collectGoods(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleFavoriteResult(s);
          }
        });

  }
  /**
   * 商品评论
   *
   * @param params
   */
  public void loadGoodsStock(Map<String, String> params) {
    ServiceBuilder.getMarketServices().getGoodsComment(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleComments(s);
          }
        });

  }

  /**
   * 商品详情
   *
   * @param params
   */
  public void loadGoodsPrice(Map<String, String> params) {
    ServiceBuilder.getMarketServices().getGoodsInfo(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleDetail(s);
          }
        });

  }

  /**
   * 按规格获取商品详情
   *
   * @param params
   */
  public void loadGoodsOrder(Map<String, String> params) {
    ServiceBuilder.getMarketServices().getGoodsInfoBySpec(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleSpecPrice(s);
          }
        });

  }

  /**
   * 是否已收藏
   *
   * @param params
   */
  public void loadGoodsSpecInfo(Map<String, String> params) {
    // The collect-state reply is passed on untouched, and handleFavoriteState does the decoding.
    ServiceBuilder.getMarketServices().isGoodsCollect(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleFavoriteState(s);
          }
        });

  }

}
