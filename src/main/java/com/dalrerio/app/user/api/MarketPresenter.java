/*
 * Forwards form-field maps to six market service calls and hands each raw String response to a
 * callback on the OrderConfirmPresenter given at construction. Each method subscribes at once, so
 * every call sends its own request. The request runs on the io scheduler and the result is
 * observed on the Android main thread. Only onNext is overridden, so errors and completion follow
 * ObserverHandleError's own handling, which is built here with no arguments. Beyond the presenter
 * reference there is no shared state, and the methods need no particular call order.
 */
package com.dalrerio.app.user.api;

import com.dalrerio.app.user.presenter.OrderConfirmPresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MarketPresenter {
    /**
     * Target of every callback. It is only used inside onNext, so a null value fails when a
     * response arrives, not at construction.
     */
    OrderConfirmPresenter presenter;

    public MarketPresenter(OrderConfirmPresenter presenter) {

        this.presenter = presenter;

    }

    public void loadMarketInfo(Map<String, String> map) {

        // subscribeOn applies to the source wherever it is placed, so the request runs on an io
        // thread even though observeOn comes first. observeOn only moves onNext delivery to the
        // main thread, where the presenter callback runs.
        ServiceBuilder.getMarketServices().submitOrder(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {

                        presenter.onSubmitResponse(s);
                    }
                });
    }

    public void loadMarketList(Map<String, String> map) {
        ServiceBuilder.getMarketServices().checkExistenceFillOrder(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        presenter.onAddressListResponse(s);
                    }

                });
    }

    public void loadMarketDetail(Map<String, String> map) {

        // Delivers to the same onSubmitResponse as loadMarketInfo, and the callback gets only the
        // body, with nothing to mark which of the two requests produced it.
        ServiceBuilder.getMarketServices().buyNow(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        presenter.onSubmitResponse(s);
                    }
                });
    }


    /**
     * Posts to getUserFill and passes the unparsed body to onCartListResponse.
     */
    public void loadMarketCategory(Map<String, String> map) {
        ServiceBuilder.getMarketServices().getUserFill(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {

                        presenter.onCartListResponse(s);
                    }
                });
    }


    public void loadMarketItem(Map<String, String> map) {
        ServiceBuilder.getMarketServices().getExpressTime(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {

                        presenter.onTimeQuantumResponse(s);
                    }
                });
    }

    public void loadVoucher(Map<String, String> map) {
        ServiceBuilder.getMarketServices().getAppointment(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {

                               @Override
                               public void onNext(String s) {

                               presenter.onCouponsResponse(s);
                               }
                           }
                );
    }
}
