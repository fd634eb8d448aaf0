/*
 * Base for POST requests. It fixes only the HTTP method, so each subclass must still supply
 * getPostData.
 */
package me.garsavio.Common.request;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.network.HttpMethod;

public abstract class BasePostRequest extends HttpOperation {
    public BasePostRequest(OperationCallback callback) {
        super(callback);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }
}
