package me.garsavio.Common.medical.nearby;

import me.garsavio.Common.medical.location.GeoPoint;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * A named place and its distance from the user, in kilometres; sorted nearest first.
 */
public class ItemWithDistance extends JSONableObject implements Comparable<ItemWithDistance> {
    private static final long serialVersionUID = 1L;

    @PrefField(key = {"caption", "name"})
    private String mName;

    @PrefField(key = {"points", "point", "location"})
    private GeoPoint mPoint = new GeoPoint();

    @PrefField(key = "distance")
    private double mDistance;

    public ItemWithDistance() {
    }

    public String getName() {
        return mName;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    public double getDistance() {
        return mDistance;
    }

    public void setDistance(double distance) {
        mDistance = distance;
    }

    @Override
    public int compareTo(ItemWithDistance another) {
        // Double.compare puts NaN last and orders -0.0 before 0.0; another must not be null.
        return Double.compare(mDistance, another.mDistance);
    }
}
