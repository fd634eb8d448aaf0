/*
 * Runs an ObjectRequest against the SSL host from HostConfig instead of the default server. The
 * shorter constructors fill in defaults and chain down to the full one: GET as the method, null
 * post data, true for outputData and 0 for timeout.
 */
package me.garsavio.Common.request;

import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.G7Annotation.network.HttpMethod;

public final class SslGetRequest extends ObjectRequest {
    public SslGetRequest(String urlQuery, Class<?> objectClazz, OperationCallback cb) {
        this(urlQuery, objectClazz, HttpMethod.GET, cb);
    }

    public SslGetRequest(String urlQuery, Class<?> objectClazz, HttpMethod method, OperationCallback cb) {
        this(urlQuery, objectClazz, null, method, cb);
    }

    public SslGetRequest(String urlQuery, Class<?> objectClazz, String[] postData, HttpMethod method, OperationCallback cb) {
        this(urlQuery, objectClazz, postData, method, true, 0, cb);
    }

    public SslGetRequest(String urlQuery, Class<?> objectClazz, String[] postData, HttpMethod method, boolean outputData, int timeout, OperationCallback cb) {
        super(urlQuery, objectClazz, postData, method, outputData, timeout, cb);
    }

    @Override
    protected final String getServerAddress() {
        // Looks up HostConfig on every call, using the inherited context.
        return HostConfig.getInstance(context).sslHost();
    }
}
