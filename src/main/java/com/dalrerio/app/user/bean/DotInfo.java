/*
 * Mutable point with an id and latitude/longitude, set and read through plain accessors.
 */
package com.dalrerio.app.user.bean;

public class DotInfo {

    private String dotId;
    /**
     * Unset coordinates default to 0.0, which looks the same as a real value of 0.0.
     */
    private double dotLat;
    private double dotLon;

    public String getDotId() {
        return dotId;
    }

    public void setDotId(String dotId) {
        this.dotId = dotId;
    }

    public double getDotLat() {
        return dotLat;
    }

    public void setDotLat(double dotLat) {
        this.dotLat = dotLat;
    }

    public double getDotLon() {
        return dotLon;
    }

    public void setDotLon(double dotLon) {
        this.dotLon = dotLon;
    }
}
