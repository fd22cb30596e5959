/*
 * Carries the cart screen's requests: add, delete, list, select, quantity edit, presell time,
 * category list and a goods click report. Every method follows one pattern. The Observable is
 * subscribed on the IO scheduler and observed on the main thread, and its String reply goes to a
 * CartPresenter handler. Two methods post the same delCart request and differ only in the handler
 * that gets the reply, so the caller picks the follow-up by choosing which method to call.
 */
package com.dalrerio.app.user.api;

import android.widget.ImageView;

import com.dalrerio.app.user.presenter.CartPresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 购物车模块请求相关
 */
public class MarketGoodsRepository {

  /**
   * Set once by the constructor. Within this class it is only used inside onNext, which runs on
   * the main thread because of observeOn.
   */
  CartPresenter presenter;

  public MarketGoodsRepository(CartPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * 加入购物车
   *
   * @param params
   */
  public void loadGoodsImage(ImageView img, Map<String, String> params) {
    // The anonymous observer captures the ImageView and hands it to handleAddResult along with the
    // reply. The view therefore stays referenced until the request finishes.
    ServiceBuilder.getMarketServices().addCart(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleAddResult(img, s);
          }
        });

  }

  /**
   * 删除购物车
   *
   * @param params
   */
  public void loadGoodsDetail(Map<String, String> params) {
    ServiceBuilder.getMarketServices().delCart(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleDeleteResult(s);
          }
        });
  }

  /**
   * 删除购物车(结算)
   *
   * @param params
   */
  public void loadGoodsSpecs(Map<String, String> params) {
    // Sends the same delCart request as loadGoodsDetail, but the reply goes to
    // handleCheckoutResult instead of handleDeleteResult. This keeps a deletion made on the
    // checkout path separate from a plain delete.
    ServiceBuilder.getMarketServices().delCart(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleCheckoutResult(s);
          }
        });
  }

  /**
   * 购物车列表
   *
   * @param params
   */
  public void loadGoodsSearch(Map<String, String> params) {
    ServiceBuilder.getMarketServices().getCartList(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleCartList(s);
          }
        });
  }

  /**
   * 选中取消选中
   *
   * @param params
   */
  public void loadGoodsComments(Map<String, String> params) {
    ServiceBuilder.getMarketServices().selectGoods(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleUpdateSelectedResult(s);
          }
        });
  }

  /**
   * 修改购物车数量
   *
   * @param params
   */
  public void loadGoodsRecommend(Map<String, String> params) {
    ServiceBuilder.getMarketServices().editGoodsNum(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleUpdateNumberResult(s);
          }
        });
  }

  /**
   * 预售商品的活动时间
   *
   * @param params
   */
  public void loadGoodsCollect(Map<String, String> params) {
    // The presell time reply is routed to handleAds, and params pass through unchanged.
    ServiceBuilder.getMarketServices().getPresellTime(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleAds(s);
          }
        });
  }

  /**
   * 商品分类列表
   *
   * @param params
   */
  public void loadGoodsClick(Map<String, String> params) {
    // Requests the category list with the caller's params and sends the reply to handleCategories.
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

  /**
   * 商品点击, 结果不处理
   *
   * @param params
   */
  public void loadGoodsCart(Map<String, String> params) {
    // The reply is ignored: onNext is empty, so nothing reaches the presenter when the request
    // succeeds.
    ServiceBuilder.getMarketServices().clickGoods(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
          }
        });
  }

}
