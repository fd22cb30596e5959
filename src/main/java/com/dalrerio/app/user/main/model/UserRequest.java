/*
 * Makes the three personal-center network calls for PersonalCenterPresenter. Each method passes
 * the map the presenter built to one ApiService endpoint. The call runs on the io scheduler, and
 * the raw response string goes to the matching presenter handler on the Android main thread, so
 * handlers can update views directly. Failures are handled inside ObserverHandleError and no
 * presenter method is called for them.
 */
package com.dalrerio.app.user.main.model;

import com.dalrerio.app.user.main.presenter.PersonalCenterPresenter;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.Map;

public class UserRequest {
    PersonalCenterPresenter presenter;

    public UserRequest(PersonalCenterPresenter presenter) {
        this.presenter = presenter;
    }

    public void signIn(Map<String, String> options) {

        // The order of the two scheduler calls does not matter here. subscribeOn chooses the
        // thread that starts the request, and observeOn chooses the thread where onNext runs.
        ServiceBuilder.getMainServices()
                .userSignIn(options)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        presenter.handleSignInResponse(s);
                    }

                });
    }

    public void loadPersonalCenter(Map<String,String> options) {

        ServiceBuilder.getMainServices()
                .personalCenter(options)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        presenter.handlePersonalCenterResponse(s);
                    }

                });
    }

    public void loadConsecutiveReward(Map<String, String> options) {

        ServiceBuilder.getMainServices()
                .consecutiveReward(options)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        presenter.handleConsecutiveResponse(s);
                    }
                });
    }
}
