/*
 * Builds the query path for a share request from the stored name.
 */
package me.garsavio.Common.Modules.Share;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.BaseGetRequest;

/**
 * GET request to /api/sns/share with the given name.
 */
public final class SnsShareRequest extends BaseGetRequest {
    private String name;

    public SnsShareRequest(String name, HttpOperation.OperationCallback operationCallback) {
        super(operationCallback);
        this.name = name;
    }

    /**
     * The name is concatenated exactly as passed in, so it must already be valid inside a query
     * string.
     */
    @Override
    public final String buildUrlQuery() {
        return "/api/sns/share?name=" + this.name;
    }
}
