/*
 * Looks up hospitals near a coordinate by GET, sending latitude and longitude in the query string.
 * The top-level JSON array of the reply is parsed into a list of Hospital.
 */
package me.garsavio.Common.request2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import me.garsavio.Common.medical.nearby.Hospital;
import me.garsavio.Common.request.BaseGetRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NearbyHospitalRequest extends BaseGetRequest {
    private double mLatitude = 0.0D;
    private double mLongitude = 0.0D;

    /**
     * Takes longitude first and latitude second, while the URL lists la before lo. Passing them in
     * the wrong order swaps the coordinates with no error.
     */
    public NearbyHospitalRequest(double longtitude, double latitude, OperationCallback callback) {
        super(callback);
        this.mLatitude = latitude;
        this.mLongitude = longtitude;
    }
    
    protected final void appendStatInfo(StringBuilder statUrl) {
        // do nothing
    }

    @Override
    public final String buildUrlQuery() {
        // The coordinates are rounded to 3 decimals, e.g. 39.98765 to "39.988". With the US
        // locale, the decimal mark is always a dot.
        return String.format(Locale.US, "/api/hospital/nearby?la=%.3f&lo=%.3f&coord=baidu", mLatitude, mLongitude);
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String jsonString) {
        ArrayList<Hospital> hospitals = new ArrayList<Hospital>();

        // A reply that is not an array, or a failure partway through, is swallowed, and the list
        // keeps whatever was parsed before it, possibly nothing. Non-object elements give null to
        // fromJSONObject but still add a Hospital.
        try {
            JSONArray jsonArray = new JSONArray(jsonString);

            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);

                Hospital model = new Hospital();
                model.fromJSONObject(json);

                hospitals.add(model);
            }
        } catch (Exception ex) {
        }

        return new OperationResult(hospitals);
    }
}
