/*
 * Posts form maps to three order service calls, getYuyueOrder, cancelYuyue and paySubscribe. Each
 * raw String body goes on the main thread to the PreorderPresenter given at construction, through
 * onOrdersLoaded, onCancelResult and onDeleteResult in that order. The requests run on the io
 * scheduler, and each method sends one request as soon as it subscribes.
 */
package com.dalrerio.app.user.api;

import com.dalrerio.app.user.presenter.PreorderPresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class OrderPaymentPresenter {
    PreorderPresenter presenter;

    public OrderPaymentPresenter(PreorderPresenter presenter) {

        this.presenter = presenter;

    }

    public void loadOrderPayment(Map<String, String> map) {
        ServiceBuilder.getOrderServices().getYuyueOrder(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError(presenter) {
                    @Override
                    public void onNext(String s) {
                        presenter.onOrdersLoaded(s);
                    }

                });
    }

    public void loadOrderRefund(Map<String, String> map) {

        ServiceBuilder.getOrderServices().cancelYuyue(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError(presenter) {
                    @Override
                    public void onNext(String s) {
                        presenter.onCancelResult(s);
                    }
                });
    }


    public void loadOrderReceipt(Map<String, String> map) {

        ServiceBuilder.getOrderServices().paySubscribe(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError(presenter) {
                    @Override
                    public void onNext(String s) {
                        presenter.onDeleteResult(s);
                    }
                });
    }
}
