/*
 * Observes a stream of String values and ignores every event except errors, which it passes to the
 * ToastPresenter's showNetworkError when one was supplied.
 */
package com.dalrerio.app.user.utils.network;

import com.dalrerio.app.user.base.ToastPresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ObserverHandleError implements Observer<String> {
    ToastPresenter basePresenter = null;

    public ObserverHandleError() {
    }

    public ObserverHandleError(ToastPresenter basePresenter) {
        this.basePresenter = basePresenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String value) {
    }

    @Override
    public void onError(Throwable e) {
        // Built with the no-argument constructor, the presenter stays null and errors are dropped
        // without any effect.
        if (basePresenter != null)
            basePresenter.showNetworkError(e);
    }

    @Override
    public void onComplete() {
    }
}
