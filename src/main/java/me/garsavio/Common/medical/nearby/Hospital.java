package me.garsavio.Common.medical.nearby;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * A hospital near the user, with its position and its distance from the user in metres.
 */
public class Hospital extends JSONableObject {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "name")
    private String mName;
    @PrefField(key = "latitude")
    private double mLatitude;
    @PrefField(key = "longitude")
    private double mLongitude;
    @PrefField(key = "distance")
    private double mDistance;

    public String getName() {
        return mName;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getDistance() {
        return mDistance;
    }
}
