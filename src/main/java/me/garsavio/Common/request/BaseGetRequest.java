/*
 * Base for GET requests. It fixes the HTTP method and returns no post data, so subclasses only
 * supply the URL and the parsing.
 */
package me.garsavio.Common.request;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.network.HttpMethod;

public abstract class BaseGetRequest extends HttpOperation {
    public BaseGetRequest(OperationCallback callback) {
        super(callback);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String[] getPostData() {
        return null;
    }
}
