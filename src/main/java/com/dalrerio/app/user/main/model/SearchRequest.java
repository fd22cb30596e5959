/*
 * Sends a goods search for SearchPresenter. The map goes to ApiService.searchGoods on the io
 * scheduler, and the raw response string comes back to handleSearchResponse on the Android main
 * thread.
 */
package com.dalrerio.app.user.main.model;

import com.dalrerio.app.user.main.presenter.SearchPresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.Map;

public class SearchRequest {
    SearchPresenter presenter;

    public SearchRequest(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    public void searchGoods(Map<String, String> options) {

        ServiceBuilder.getMainServices()
                .searchGoods(options)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        // A failed request never reaches onNext, so the presenter's loaded flag is
                        // not set back to true.
                        presenter.handleSearchResponse(s);
                    }

                });
    }


}
