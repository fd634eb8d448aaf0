package me.garsavio.Common.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import me.garsavio.Common.Modules.CoinModule.CoinTask;
import me.garsavio.Common.Modules.CoinModule.CoinTaskResponse;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.cache.AbstractHttpRequest;
import me.garsavio.G7Annotation.cache.HttpResponse2;
import me.garsavio.G7Annotation.cache.RequestCacheManager;
import me.garsavio.G7Annotation.network.RequestManager;

/**
 * Root of the app's API requests. The URL is the server address plus buildUrlQuery() plus the
 * statistics query; the body is parsed by parseResponseString() on the worker thread, and the
 * callback is told on the main thread. Send it through an OperationManager.
 */
public abstract class HttpOperation extends AbstractHttpRequest {
    /**
     * Set by the OperationManager that sends the operation; null before that.
     */
    protected Context context;
    /**
     * Told once per finished response, in deliverResponse; null means no one is told.
     */
    protected OperationCallback mCallback;
    /**
     * True once requestResultReturned has parsed a response; responses made up by a subclass's
     * execute() are parsed when they are delivered.
     */
    private boolean mParsed = false;

    public HttpOperation(OperationCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Path and query of the request, e.g. "/api/news/?count=10"; a full "http://" URL is used
     * as it is.
     */
    public abstract String buildUrlQuery();

    /**
     * Flat key/value pairs sent as the form body of a POST; a null key leaves its pair out.
     */
    protected abstract String[] getPostData();

    /**
     * Paths under /ssl/ go to the SSL host, the others to the online host.
     */
    protected String getServerAddress() {
        // Needs the context set by the OperationManager. buildUrlQuery() must not call this
        // method, because this method calls it.
        HostConfig hostConfig = HostConfig.getInstance(context);
        return buildUrlQuery().startsWith("/ssl/") ? hostConfig.sslHost() : hostConfig.onlineHost();
    }

    /**
     * Seconds a response stays in the cache; 0 keeps none.
     */
    protected int cacheDuration() {
        return 0;
    }

    /**
     * Because this returns true, execute() never reads the cache. It still writes the cache when
     * cacheDuration() > 0.
     */
    @Override
    protected boolean forceLoad() {
        return true;
    }

    protected int getPriority() {
        return RequestManager.MAX_PRIORITY;
    }

    protected boolean needStatInfo() {
        return true;
    }

    /**
     * Called on the sending thread right before the request is queued.
     */
    public void onRequestStart() {
    }

    public Context getContext() {
        return context;
    }

    @Override
    protected String getUrl() {
        String query = buildUrlQuery();
        StringBuilder url = new StringBuilder();
        if (!query.startsWith("http://") && !query.startsWith("https://")) {
            url.append(getServerAddress());
        }
        url.append(query);
        appendStatInfo(url);
        return url.toString();
    }

    /**
     * Adds the statistics query with "?" or "&", whichever the URL needs.
     */
    protected void appendStatInfo(StringBuilder url) {
        if (!needStatInfo()) {
            return;
        }
        String statInfo = HostConfig.getInstance(context).getStatInfo();
        if (TextUtils.isEmpty(statInfo)) {
            return;
        }
        // For example, "/api/news/?count=10" gets "&" plus the statistics query, and "/api/news/"
        // gets "?".
        url.append(url.indexOf("?") < 0 ? "?" : "&").append(statInfo);
    }

    /**
     * Form-encodes getPostData() in UTF-8, e.g. {"a", "1", "b", "x y"} gives "a=1&b=x+y".
     */
    @Override
    protected String getRequestData() {
        String[] postData = getPostData();
        if (postData == null) {
            return "";
        }
        StringBuilder data = new StringBuilder();
        try {
            // i + 1 < length drops a trailing key that has no value; {"a", "1", "b"} gives "a=1".
            for (int i = 0; i + 1 < postData.length; i += 2) {
                // A pair with a null key or value is skipped whole, so no '&' is written for it.
                if (postData[i] == null || postData[i + 1] == null) {
                    continue;
                }
                if (data.length() > 0) {
                    data.append('&');
                }
                data.append(URLEncoder.encode(postData[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(postData[i + 1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Not reached in practice, because every Java platform must support UTF-8.
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * A cached response still in date answers without the network unless forceLoad() is true.
     */
    @Override
    public HttpResponse2 execute() {
        // The cache is read only when forceLoad() is false and cacheDuration() > 0. A hit is
        // reported as a 200 response.
        if (!forceLoad() && cacheDuration() > 0) {
            try {
                // The cache key is getUrl(). A cached response is found only if buildUrlQuery()
                // returns the same text on each call.
                String cached = RequestCacheManager.getRequestCache(getUrl());
                if (cached != null) {
                    HttpResponse2 resp = new HttpResponse2();
                    resp.setContent(cached);
                    resp.setHttpCode(200);
                    // Parsed here, which sets mParsed, so deliverResponse does not parse it again.
                    requestResultReturned(resp, 200, cached);
                    return resp;
                }
            } catch (RequestCacheManager.CachePathNotSetException e) {
                // no cache configured: load from the network
            }
        }
        HttpResponse2 resp = super.execute();
        // Only successful responses are cached. Their key is the full URL, including the
        // statistics query.
        if (resp.isSuccess() && cacheDuration() > 0) {
            try {
                RequestCacheManager.updateRequestCache(getUrl(), resp.getContent(), cacheDuration());
            } catch (RequestCacheManager.CachePathNotSetException e) {
                // no cache configured
            }
        }
        return resp;
    }

    /**
     * Only a 2xx status succeeds; any other gives an OperationException with the code.
     */
    @Override
    protected void requestResultReturned(HttpResponse2 resp, int code, String result) {
        // For example, 304 and 500 fail here, while 204 succeeds and its body is parsed.
        if (code < 200 || code >= 300) {
            resp.setIsSuccess(false);
            resp.setException(new OperationException(code, result));
            return;
        }
        resp.setIsSuccess(true);
        resp.setData(parseContent(result));
        mParsed = true;
    }

    @Override
    protected Object parseContent(String content) {
        // A null body is parsed as "". With the default parse, "" is not a JSON object, so the
        // result is null.
        OperationResult result = parseResponseString(context, content == null ? "" : content);
        // gold_task is read only when the parse gave a result. A failure there keeps the result
        // but leaves it without a coin task.
        if (result != null && content != null && content.contains("\"gold_task\"")) {
            CoinTaskResponse coinTaskResponse = new CoinTaskResponse();
            try {
                coinTaskResponse.handleResponseString(content);
                result.mCoinTask = coinTaskResponse.coinTask;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The default parse fills prepareResultObject() from the body's JSON object; null on a body
     * that is not one.
     */
    protected OperationResult parseResponseString(Context context, String response) {
        // Without a result object the body is not read. Any 2xx reply then succeeds with null
        // data.
        JSONableObject object = prepareResultObject();
        if (object == null) {
            return new OperationResult(null);
        }
        try {
            object.fromJSONObject(new JSONObject(response));
        } catch (JSONException e) {
            e.printStackTrace();
            // deliverResponse still reports a 2xx reply as a success, passing this null result.
            return null;
        }
        return new OperationResult(object);
    }

    protected JSONableObject prepareResultObject() {
        return null;
    }

    public void sendOperation(OperationManager manager) {
        manager.sendOperation(this);
    }

    /**
     * Runs on the main thread with the finished response. A canceled operation tells nobody.
     */
    final void deliverResponse(HttpResponse2 resp) {
        // Checked on the main thread at delivery. A cancel made before this point still keeps the
        // callback from being called.
        if (isCanceled() || mCallback == null) {
            return;
        }
        // Set by requestResultReturned for a status other than 2xx.
        if (resp.getException() != null) {
            mCallback.operationExecutedFailed(this, resp.getException());
            return;
        }
        Object data = resp.getData();
        // Responses built by a subclass's execute() without requestResultReturned are parsed here,
        // on the main thread.
        if (resp.isSuccess() && data == null && !mParsed) {
            data = parseContent(resp.getContent());
        }
        // A 2xx answer succeeds even when the request parses no result from it (RegisterRequest,
        // ForgetPasswordRequest and InvitationRequest2 return null); callbacks check for that.
        if (resp.isSuccess()) {
            mCallback.operationExecutedSuccess(this, (OperationResult) data);
        } else {
            // A failure with no exception passes null to the callback.
            mCallback.operationExecutedFailed(this, null);
        }
    }

    public interface OperationCallback {
        void operationExecutedFailed(HttpOperation operation, Exception exception);

        void operationExecutedSuccess(HttpOperation operation, OperationResult result);
    }

    public interface CommonCallbackRequest extends OperationCallback {
    }

    /**
     * mCoinTask is filled only by parseContent.
     */
    public static class OperationResult {
        private Object mData;
        private CoinTask mCoinTask;

        public OperationResult(Object data) {
            this.mData = data;
        }

        public Object getData() {
            return mData;
        }

        /**
         * The "gold_task" the server put in the reply, or null.
         */
        public CoinTask getCoinTask() {
            return mCoinTask;
        }
    }

    /**
     * The server answered with a status other than 2xx. Its text is the reply's "error_msg", or
     * the reply itself.
     */
    public static class OperationException extends Exception {
        private static final long serialVersionUID = 1L;
        private final int mHttpCode;

        public OperationException(int httpCode, String response) {
            super(errorMessage(httpCode, response));
            this.mHttpCode = httpCode;
        }

        /**
         * For example, {"error_msg":"bad"} gives "bad", and an empty reply with code 500 gives
         * "HTTP 500".
         */
        private static String errorMessage(int httpCode, String response) {
            if (TextUtils.isEmpty(response)) {
                return "HTTP " + httpCode;
            }
            try {
                // optString gives "" when the key is missing, so the whole reply becomes the
                // message.
                String message = new JSONObject(response).optString("error_msg");
                if (!TextUtils.isEmpty(message)) {
                    return message;
                }
            } catch (JSONException e) {
                // not JSON: the reply is the text
            }
            return response;
        }

        public int getHttpCode() {
            return mHttpCode;
        }

        @Override
        public String toString() {
            return getMessage();
        }
    }
}
