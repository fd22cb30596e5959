/*
 * Sends login and H5 registration requests on a background thread and hands each raw String reply
 * to the LoginPresenter on the Android main thread. The presenter given at construction is both
 * the sink for replies and the argument passed to every ObserverHandleError here, so one
 * repository serves one presenter.
 */
package com.dalrerio.app.user.api;

import com.dalrerio.app.user.presenter.LoginPresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 登录模块请求相关
 */
public class LoginRepository {

  LoginPresenter presenter;

  public LoginRepository(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * 登录
   *
   * @param params
   */
  public void login(Map<String, String> params) {
    // The request only starts at subscribe. subscribeOn moves the network work to the IO pool, and
    // observeOn brings the reply back to the main thread before handleLogin runs.
    ServiceBuilder.getLoginServices().login(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError(presenter) {
          @Override
          public void onNext(String s) {
            presenter.handleLogin(s);
          }
        });
  }

  /**
   * h5注册
   *
   * @param params
   */
  public void getVerifyCode(Map<String, String> params) {
    ServiceBuilder.getLoginServices().registerH5(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverHandleError(presenter) {
          @Override
          public void onNext(String s) {
            presenter.handleVerifyResult(s);
          }
        });
  }


}
