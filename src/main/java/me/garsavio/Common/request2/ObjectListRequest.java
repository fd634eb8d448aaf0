/*
 * Generic request that reads a JSON array reply into a list of objects of a JSONableObject
 * subclass supplied by the caller. The constructors chain into the longest one, which sets the
 * URL, form pairs, HTTP method, cache duration and force-load flag that the overridden getters
 * return. parseResponseString turns the text into a JSONArray, parseJSONArray creates one instance
 * per object element by reflection, and postAdded returns the list as given.
 */
package me.garsavio.Common.request2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.network.HttpMethod;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ObjectListRequest extends HttpOperation {
    private Class<?> mResultClass = null;
    private String mURL = null;
    private String[] mParams = null;
    private HttpMethod mMethod = HttpMethod.GET;
    private int mCacheDuration = 0;
    private boolean mForceLoad = true;

    /**
     * Uses a forced load, cache duration 0, a GET and no form pairs.
     */
    public ObjectListRequest(String url, Class<?> resultClass, OperationCallback callback) {
        this(url, resultClass, true, 0, callback);
    }

    public ObjectListRequest(String url, Class<?> resultClass, boolean forceLoad, int cacheDuration, OperationCallback callback) {
        this(url, resultClass, null, HttpMethod.GET, forceLoad, cacheDuration, callback);
    }

    public ObjectListRequest(String url, Class<?> resultClass, String[] params, HttpMethod method, boolean forceLoad, int cacheDuration, OperationCallback callback) {
        super(callback);

        this.mURL = url;
        this.mResultClass = resultClass;
        this.mParams = params;
        this.mMethod = method;
        this.mForceLoad = forceLoad;
        this.mCacheDuration = cacheDuration;
    }

    public final String buildUrlQuery() {
        return this.mURL;
    }

    protected final int cacheDuration() {
        return this.mCacheDuration;
    }

    protected final boolean forceLoad() {
        return this.mForceLoad;
    }

    public final HttpMethod getMethod() {
        return this.mMethod;
    }

    protected final String[] getPostData() {
        return this.mParams;
    }

    /**
     * Each object element gets a fresh instance from the no-argument constructor of mResultClass.
     * Non-object elements are skipped, and an element whose class cannot be created or accessed is
     * logged and dropped, so the list can be shorter than the array. A class that is not a
     * JSONableObject throws ClassCastException, which parseResponseString catches as a failure of
     * the whole reply.
     */
    protected final OperationResult parseJSONArray(Context context, JSONArray jsonArray) {
        ArrayList<JSONableObject> result = new ArrayList<JSONableObject>();

        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                try {
                    JSONableObject obj = (JSONableObject) mResultClass.newInstance();
                    result.add((JSONableObject) obj.fromJSONObject(jsonObject));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }

        return new OperationResult(postAdded(result));
    }

    protected final OperationResult parseResponseString(Context context, String jsonString) {
        return this.parseResponseString(context, jsonString, false);
    }

    protected final OperationResult parseResponseString(Context context, String jsonString, boolean forceConvertBackToCache) {
        OperationResult result = null;

        // Without a result class the reply is not parsed and the result holds null. The same
        // result comes back when the text is not a JSON array.
        if (this.mResultClass == null) {
            result = new OperationResult(null);
        } else {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                result = parseJSONArray(context, jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
                result = new OperationResult(null);
            }
        }

        return result;
    }

    protected final List<JSONableObject> postAdded(List<JSONableObject> contacts) {
        return contacts;
    }
}
