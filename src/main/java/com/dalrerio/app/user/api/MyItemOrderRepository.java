/*
 * Drives the points screens for an IntegralExchangePresenter: point detail records, the list of
 * coupons that points can buy, point exchange, the points shop and the user's point total. Each
 * method posts one request on the IO scheduler and forwards the String reply to a presenter
 * callback on the main thread. The methods are independent and hold no state besides the
 * presenter.
 */
package com.dalrerio.app.user.api;

import com.dalrerio.app.user.presenter.IntegralExchangePresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 我的-积分中心
 */
public class MyItemOrderRepository {

  IntegralExchangePresenter presenter;

  public MyItemOrderRepository(IntegralExchangePresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * 个人积分详情
   *
   * @param params
   */
  public void getOrderList(Map<String, String> params) {
    // Replies to getUserIntegralDetail go to onRecordsResponse, the same callback that
    // getOrderDetail below uses. The presenter therefore receives both kinds of reply through one
    // entry point and must tell them apart itself.
    ServiceBuilder.getMyItemServices().getUserIntegralDetail(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
          presenter.onRecordsResponse(s);
          }
        });

  }
  /**
   * 积分兑换优惠券列表
   *
   * @param params
   */
  public void getOrderDetail(Map<String, String> params) {
    // Shares onRecordsResponse with getOrderList. If both run at once, the order of the two
    // callbacks depends on network timing.
    ServiceBuilder.getMyItemServices().getIntegralExchangeList(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
          presenter.onRecordsResponse(s);
          }
        });

  }
  /**
   * 积分兑换
   *
   * @param params
   */
  public void cancelOrder(Map<String, String> params) {
    ServiceBuilder.getMyItemServices().exchangeIntegral(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.onExchangeResponse(s);
          }
        });

  }
  /**
   * 积分商城
   *
   * @param params
   */
  public void payOrder(Map<String, String> params) {
    // The points shop reply goes to onExchangeListResponse, not onRecordsResponse.
    ServiceBuilder.getMyItemServices().getIntegralShop(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.onExchangeListResponse(s);
          }
        });

  }
  /**
   * 我的积分
   *
   * @param params
   */
  public void confirmOrder(Map<String, String> params) {
    // The point total reply is routed to onIntegralCenterResponse.
    ServiceBuilder.getMyItemServices().getUserIntegral(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.onIntegralCenterResponse(s);
          }
        });

  }
}
