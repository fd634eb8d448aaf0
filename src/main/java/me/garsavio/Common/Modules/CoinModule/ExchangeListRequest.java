/*
 * GET request to /api/gold/exchanges. The body is parsed into an ExchangeResult, which gives the
 * coin balance and the list of products that can be exchanged.
 */
package me.garsavio.Common.Modules.CoinModule;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.BaseGetRequest;
import me.garsavio.G7Annotation.Json.JSONableObject;

public final class ExchangeListRequest extends BaseGetRequest {
    public ExchangeListRequest(HttpOperation.OperationCallback paramOperationCallback) {
        super(paramOperationCallback);
    }

    public final String buildUrlQuery() {
        return "/api/gold/exchanges";
    }

    protected final JSONableObject prepareResultObject() {
        return new ExchangeResult();
    }
}
