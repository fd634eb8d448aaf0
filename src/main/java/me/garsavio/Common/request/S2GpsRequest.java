/*
 * Sends a list of geographic points as a single query parameter and hands back the raw reply
 * string. Points are formatted at construction time.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.medical.location.GeoPoint;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public final class S2GpsRequest extends BaseGetRequest {
    private String coordString;

    public S2GpsRequest(List<GeoPoint> pointsList, OperationCallback callback) {
        super(callback);
        StringBuilder pointsBuff = new StringBuilder();
        // Points are written as longitude then latitude, each to one decimal place, and joined by
        // ";". Example: (116.404, 39.904) and (121.47, 31.23) give "116.4,39.9;121.5,31.2". An
        // empty list gives "".
        for (int i = 0; i < pointsList.size(); i++) {
            if (i > 0) {
                pointsBuff.append(";");
            }
            GeoPoint point = pointsList.get(i);
            // Formatted in Locale.US, so the decimal mark is always a dot.
            pointsBuff.append(String.format(Locale.US, "%.1f,%.1f", new Object[]{Double.valueOf(point.getLongitude()), Double.valueOf(point.getLatitude())}));
        }
        this.coordString = pointsBuff.toString();
    }

    @Override
    public final String buildUrlQuery() {
        // Encoding turns "," into %2C and ";" into %3B, e.g. points=116.4%2C39.9%3B121.5%2C31.2.
        return "/api/s2gps?points=" + URLEncoder.encode(this.coordString);
    }

    /**
     * The reply is passed on unparsed, as a String.
     */
    @Override
    protected final OperationResult parseResponseString(Context context, String responseString) {
        return new OperationResult(responseString);
    }
}
