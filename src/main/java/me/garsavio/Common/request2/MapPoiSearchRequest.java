package me.garsavio.Common.request2;

import android.content.Context;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.medical.nearby.ItemWithDistance;
import me.garsavio.Common.request.BaseGetRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MapPoiSearchRequest extends BaseGetRequest {

    private double mLatitude = 0.0D;
    private double mLongitude = 0.0D;

    public MapPoiSearchRequest(double longtitude, double latitude, OperationCallback callback) {
        super(callback);

        this.mLatitude = latitude;
        this.mLongitude = longtitude;
    }

    /**
     * Left empty so that no statistics parameters are sent to the external map host.
     */
    protected final void appendStatInfo(StringBuilder statUrl) {
        // do nothing
    }

    public final String buildUrlQuery() {
        // Longitude comes first, rounded to 2 decimals, with a 5000 radius around the point. The
        // decimal mark is always a dot, whatever the device locale.
        return String.format(Locale.US, 
                "/engine/api/search/json?contenttype=utf-8&what=keyword:%s&range=center:%.2f,%.2f:5000:0", 
                URLEncoder.encode("药店"), mLongitude, mLatitude);
    }

    /**
     * The request goes to the map service's host (the setting map_search_host, e.g.
     * "http://api.go2map.com") instead of the app's default server.
     */
    protected final String getServerAddress() {
        return context.getString(AppResources.StringRes.map_search_host);
    }

    protected final OperationResult parseResponseString(Context context, String jsonString) {
        ArrayList<ItemWithDistance> items = new ArrayList<ItemWithDistance>();

        try {
            JSONObject responseJson = new JSONObject(jsonString);

            // A missing "response", "data" or "feature" throws a NullPointerException, which the
            // catch below turns into an empty list.
            JSONObject dataJson = responseJson.optJSONObject("response")
                    .optJSONObject("data");

            JSONArray jsonArray = dataJson.optJSONArray("feature");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);

                ItemWithDistance model = new ItemWithDistance();
                model.fromJSONObject(json);
                items.add(model);
            }
        } catch (Exception e) {
        }

        return new OperationResult(items);
    }
}
