/*
 * Flat holder for img, mobile and a lat/lng pair, with no result wrapper.
 */
package com.dalrerio.app.user.beans;

public class SenderPosInfoBean {

    private String img;
    /**
     * lat and lng are primitive doubles, so an unset position reads as 0.0, 0.0.
     */
    private double lat;
    private double lng;
    private String mobile;

    public String getImg() {
        return img;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getMobile() {
        return mobile;
    }
}
