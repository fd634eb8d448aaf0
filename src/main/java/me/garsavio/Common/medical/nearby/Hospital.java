package me.garsavio.Common.medical.nearby;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * A hospital near the user; the distance is in metres.
 */
public class Hospital extends JSONableObject {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "name")
    private String mName;

    /**
     * The short keys "la" and "lo" are accepted too.
     */
    @PrefField(key = {"latitude", "la"})
    private double mLatitude;

    @PrefField(key = {"longitude", "lo"})
    private double mLongitude;

    /**
     * Metres here, while ItemWithDistance holds kilometres; convert before comparing the two.
     */
    @PrefField(key = "distance")
    private double mDistance;

    public Hospital() {
    }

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
