/*
 * A general request whose URL, method, form params, caching flags and result class are all passed
 * in. It turns a JSON reply into a new instance of the given class, using the class's
 * fromJSONObject. The shorter constructors chain down to the full one, adding defaults at each
 * step: GET, null params, forceLoad true and cacheDuration 0.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.network.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectRequest extends HttpOperation {
    private int mCacheDuration = 0;
    private boolean mForceLoad = true;
    private HttpMethod mMethod = HttpMethod.GET;
    private String[] mParams;
    private Class<?> mResultClazz;
    private String mURL;

    public ObjectRequest(String url, Class<?> resultClass, OperationCallback callback) {
        this(url, resultClass, HttpMethod.GET, callback);
    }

    public ObjectRequest(String url, Class<?> resultClass, HttpMethod method, OperationCallback callback) {
        this(url, resultClass, null, method, callback);
    }

    /**
     * Params use the same flattened key, value layout that getPostData returns.
     */
    public ObjectRequest(String url, Class<?> resultClass, String[] params, HttpMethod method, OperationCallback callback) {
        this(url, resultClass, params, method, true, 0, callback);
    }

    public ObjectRequest(String url, Class<?> resultClass, String[] params, HttpMethod method, boolean forceLoad, int cacheDuration, OperationCallback callback) {
        super(callback);
        this.mURL = url;
        this.mResultClazz = resultClass;
        this.mParams = params;
        this.mMethod = method;
        this.mForceLoad = forceLoad;
        this.mCacheDuration = cacheDuration;
    }

    @Override
    public String buildUrlQuery() {
        return this.mURL;
    }

    @Override
    protected int cacheDuration() {
        return this.mCacheDuration;
    }

    @Override
    protected boolean forceLoad() {
        return this.mForceLoad;
    }

    @Override
    public HttpMethod getMethod() {
        return this.mMethod;
    }

    @Override
    protected String[] getPostData() {
        return this.mParams;
    }

    /**
     * With no result class, the callback gets an OperationResult wrapping null. Otherwise the
     * class must be a JSONableObject subclass with an accessible no-argument constructor.
     * Instantiation and JSON failures are caught and also give an OperationResult wrapping null,
     * so this method never returns null itself.
     */
    @Override
    protected OperationResult parseResponseString(Context context, String responseString) {
        if (this.mResultClazz == null) {
            return new OperationResult(null);
        }
        OperationResult operationResult = null;
        try {
            JSONableObject object = (JSONableObject) ((JSONableObject) this.mResultClazz.newInstance()).fromJSONObject(new JSONObject(responseString));
            operationResult = new OperationResult(object);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (operationResult != null) ? operationResult : new OperationResult(null);
    }
}
