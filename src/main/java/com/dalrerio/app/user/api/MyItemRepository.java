/*
 * Serves the coupon exchange screen. One call lists the coupons that beans can buy, the other
 * performs an exchange, and each reply reaches the CouponExchangePresenter on the main thread.
 */
package com.dalrerio.app.user.api;

import com.dalrerio.app.user.presenter.CouponExchangePresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 我的-优惠券兑换
 */
public class MyItemRepository {

  CouponExchangePresenter presenter;

  public MyItemRepository(CouponExchangePresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * 可兑换优惠券列表
   *
   * @param params
   */
  public void getItemList(Map<String, String> params) {
    // Fetches the coupon list with the caller's params and forwards the whole reply to
    // handleCouponList.
    ServiceBuilder.getMyItemServices().getBeanCouponList(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleCouponList(s);
          }
        });
  }

  /**
   * 兑换优惠券
   *
   * @param params
   */
  public void getItemDetail(Map<String, String> params) {

    // Each call posts one exchangeCoupon request. The raw String reply goes to
    // handleExchangeResult without being parsed here.
    ServiceBuilder.getMyItemServices().exchangeCoupon(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleExchangeResult(s);
          }
        });

  }
}
