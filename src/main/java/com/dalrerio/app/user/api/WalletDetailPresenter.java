/*
 * Posts a form map to the money service's getMoneyDetail call on an io thread. The raw String body
 * goes on the main thread to onVoucherDetailLoaded of the VoucherDetailPresenter given at
 * construction. Each call sends one request, and only onNext is overridden.
 */
package com.dalrerio.app.user.api;

import com.dalrerio.app.user.presenter.VoucherDetailPresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class WalletDetailPresenter {
    VoucherDetailPresenter presenter;

    public WalletDetailPresenter(VoucherDetailPresenter presenter) {

        this.presenter = presenter;

    }

    public void loadWalletDetail(Map<String, String> map) {

        ServiceBuilder.getMyMoneyServices().getMoneyDetail(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        presenter.onVoucherDetailLoaded(s);
                    }
                });
    }
}
