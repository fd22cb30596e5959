/*
 * Callback that receives a chosen location as latitude, longitude and an address string.
 */
package com.dalrerio.app.user.message.callback;

public interface OnLocationPickedListener {
    void onLocationPicked(double latitude, double longitude, String address);
}
