/*
 * Loads the user's coupon list for a MyCouponPresenter. getCouponList runs on the IO scheduler,
 * and its String reply is passed to handleCoupons on the main thread.
 */
package com.dalrerio.app.user.api;

import com.dalrerio.app.user.presenter.MyCouponPresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 我的-优惠券
 */
public class MyItemStatusRepository {

  MyCouponPresenter presenter;

  public MyItemStatusRepository(MyCouponPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * 优惠券列表
   *
   * @param params
   */
  public void getItemStatusList(Map<String, String> params) {
    // Nothing is cached: every call sends a fresh request, so any filter values must travel in
    // params.
    ServiceBuilder.getMyItemServices().getCouponList(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleCoupons(s);
          }
        });

  }

}
