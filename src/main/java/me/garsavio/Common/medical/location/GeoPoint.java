package me.garsavio.Common.medical.location;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * A position in degrees.
 */
public class GeoPoint extends JSONableObject {
    private static final long serialVersionUID = 1L;

    /**
     * Any of these keys fills the field, so "lat" or "y" read alike; y is latitude, x is
     * longitude.
     */
    @PrefField(key = {"latitude", "lat", "y"})
    private double mLatitude;

    @PrefField(key = {"longitude", "lng", "x"})
    private double mLongitude;

    public GeoPoint() {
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
