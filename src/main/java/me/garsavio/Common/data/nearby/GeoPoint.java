package me.garsavio.Common.data.nearby;

import java.io.Serializable;

/**
 * A point given by longitude and latitude.
 */
public class GeoPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    private double mLatitude;
    private double mLongitude;

    public GeoPoint() {
    }

    public GeoPoint(double longitude, double latitude) {
        mLongitude = longitude;
        mLatitude = latitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }
}
