/*
 * Posts form maps to the money service's getInvitation and getRecommendMessage calls. Each raw
 * String body goes on the main thread to the RecommendPresenter given at construction, through
 * onInviteInfo and onRecommendMsg respectively. Requests run on the io scheduler. The two methods
 * are independent, so when both are called together their responses may arrive in either order.
 */
package com.dalrerio.app.user.api;

import com.dalrerio.app.user.presenter.RecommendPresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class WalletPresenter {
    RecommendPresenter presenter;

    public WalletPresenter(RecommendPresenter presenter) {

        this.presenter = presenter;

    }

    public void loadWalletBalance(Map<String, String> map) {

        ServiceBuilder.getMyMoneyServices().getInvitation(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String walletBean) {


                        // walletBean is the unparsed response string, despite its name.
                        presenter.onInviteInfo(walletBean);
                    }
                });
    }

    public void loadWalletRecord(Map<String, String> map) {
        ServiceBuilder.getMyMoneyServices().getRecommendMessage(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {


                    @Override
                    public void onNext(String s) {


                        presenter.onRecommendMsg(s);
                    }
                });
    }
}
