/*
 * Base for DELETE requests. It fixes the HTTP method and sends no form body, so subclasses only
 * supply the URL and the parsing.
 */
package me.garsavio.Common.request;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.network.HttpMethod;

public abstract class BaseDeleteRequest extends HttpOperation {
    public BaseDeleteRequest(OperationCallback callback) {
        super(callback);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.DELETE;
    }

    @Override
    protected String[] getPostData() {
        return null;
    }
}
