/*
 * Fetches the user's bean summary through getUserBean. The network call runs on the IO scheduler,
 * and the String reply goes to MyBeanPresenter.handleBeanCenter on the main thread.
 */
package com.dalrerio.app.user.api;

import com.dalrerio.app.user.presenter.MyBeanPresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 我的-工豆
 */
public class MyItemDetailRepository {

  MyBeanPresenter presenter;

  public MyItemDetailRepository(MyBeanPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * 我的工豆
   *
   * @param params
   */
  public void getItemStatus(Map<String, String> params) {
    ServiceBuilder.getMyItemServices().getUserBean(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError() {
          @Override
          public void onNext(String s) {
            presenter.handleBeanCenter(s);
          }
        });

  }

}
