/*
 * Holds one coordinate pair as two doubles behind plain getters and setters; both stay 0.0 until
 * set, so an unset pair cannot be told apart from 0,0.
 */
package com.rallevel.cjsbk.bean;

import net.alrozo.welibrary.base.BaseEntity;

/**
 * Coordinates of a LocationBean.
 */
public class LatLingBean extends BaseEntity {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
