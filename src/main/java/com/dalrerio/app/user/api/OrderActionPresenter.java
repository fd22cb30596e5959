/*
 * Sends form-field maps to the order service's postComment and getComment calls. Each raw String
 * body goes on the main thread to onSubmitResult or onEvaluateLoaded of the OrderEvaluatePresenter
 * given at construction. Each request runs on the io scheduler and is sent as soon as the method
 * subscribes.
 */
package com.dalrerio.app.user.api;

import com.dalrerio.app.user.presenter.OrderEvaluatePresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class OrderActionPresenter {
    OrderEvaluatePresenter presenter;

    public OrderActionPresenter(OrderEvaluatePresenter presenter) {

        this.presenter = presenter;

    }

    public void loadOrderStatus(Map<String, String> map) {
        // The presenter is also passed to the ObserverHandleError constructor here, unlike the
        // no-argument form used in MarketPresenter. Only onNext is overridden, so other events go
        // to that class's own handlers.
        ServiceBuilder.getOrderServices().postComment(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError(presenter) {
                    @Override
                    public void onNext(String s) {
                        presenter.onSubmitResult(s);
                    }
                });
    }

    public void loadOrderRecord(Map<String, String> map) {

        ServiceBuilder.getOrderServices().getComment(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError(presenter) {
                    @Override
                    public void onNext(String s) {
                        presenter.onEvaluateLoaded(s);
                    }
                });
    }


}
