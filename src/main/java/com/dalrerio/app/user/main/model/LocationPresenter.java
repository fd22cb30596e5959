/*
 * Issues three network requests whose string responses go to the view on the main thread, and
 * provides the device position through a callback. requestLocation prefers GPS over the network
 * provider, delivers any cached last position at once, then registers for live updates. The
 * presenter keeps the manager and listener of its latest registration, so each new request first
 * removes the previous listener and at most one stays registered per presenter.
 */
package com.dalrerio.app.user.main.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import com.dalrerio.app.user.base.RequestCallback;
import com.dalrerio.app.user.main.view.LocationView;
import com.dalrerio.app.user.utils.LocationCallback;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.List;
import java.util.Map;

public class LocationPresenter {
    LocationView view;
    /**
     * Held together with activeLocationCallback so the next requestLocation call can remove the
     * listener it registered.
     */
    private LocationManager activeLocationManager;
    private LocationCallback activeLocationCallback;

    public LocationPresenter(LocationView view) { this.view = view; }

    /**
     * Work is subscribed on the IO scheduler and results observed on the Android main thread, so
     * the view's handler may touch widgets; only onNext is overridden, and all other events use
     * ObserverHandleError's own handling.
     */
    public void loadAreas(Map<String, String> map) {
        ServiceBuilder.getMainServices().assignCustomer(map).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String response) {
                view.handleAssignCustomerResponse(response);
            }
        });
    }

    public void loadNearbyStores(Map<String, String> map) {
        ServiceBuilder.getMainServices().cartList(map).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String response) {
                view.handleCartResponse(response);
            }
        });
    }

    /**
     * index is final so the anonymous observer can forward it with the response, letting the view
     * match each reply to the slot that asked for it.
     */
    public void loadStoresByIndex(Map<String, String> map, final int index) {
        ServiceBuilder.getMainServices().jchat(map).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String response) {
                view.handleJChatResponse(response, index);
            }
        });
    }

    /**
     * Returns without calling the callback when neither GPS nor the network provider is enabled,
     * or when neither location permission is granted, so callers may never hear back.
     */
    public void requestLocation(Context context, final RequestCallback<Location> callback) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        String locationProvider = null;
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)){
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            return;
        }

        // Either fine or coarse permission is enough to continue; the chosen provider is still the
        // one picked above.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The cached position is sent first so the caller gets a value before any live fix
            // arrives.
            Location lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);
            if (lastKnownLocation != null) {
                callback.onSuccess(lastKnownLocation);
            }
            // The old listener is removed from the manager it was registered on before a new one
            // replaces it.
            if (activeLocationCallback != null) {
                activeLocationManager.removeUpdates(activeLocationCallback);
            }
            // 如果GPS或网络定位开启，每3秒刷新一次
            activeLocationCallback = new LocationCallback() {
                @Override
                protected void showLocation(Location location) {
                    super.showLocation(location);
                    // 将位置回传给调用方
                    callback.onSuccess(location);
                }
            };
            activeLocationManager = locationManager;
            // Updates are limited to one every 3000 ms and only after a move of at least 1 metre;
            // each accepted update calls callback.onSuccess again, so the callback can fire many
            // times.
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, activeLocationCallback);
        }
    }
}
