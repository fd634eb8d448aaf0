package me.garsavio.Common.medical.nearby;

import org.json.JSONObject;

import me.garsavio.Common.data.nearby.GeoPoint;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * A place from the map search: its caption and its point, which the map service gives as "x,y"
 * text, and the distance in kilometres the list works out for it. Nearer places sort first.
 */
public class ItemWithDistance extends JSONableObject implements Comparable<ItemWithDistance> {
    private static final long serialVersionUID = 1L;

    private String mName;
    private GeoPoint mPoint = new GeoPoint();
    private double mDistance;

    @Override
    public Object fromJSONObject(JSONObject json) {
        mName = json.optString("caption");
        JSONObject points = json.optJSONObject("points");
        String[] xy = points == null ? new String[0] : points.optString("txt").split(",");
        if (xy.length == 2) {
            mPoint.setLongitude(Double.parseDouble(xy[0].trim()));
            mPoint.setLatitude(Double.parseDouble(xy[1].trim()));
        }
        return this;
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
        return Double.compare(mDistance, another.mDistance);
    }
}
