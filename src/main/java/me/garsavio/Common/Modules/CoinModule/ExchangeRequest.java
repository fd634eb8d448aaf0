/*
 * POSTs to the same /api/gold/exchanges path as the list request, sending the chosen product id.
 * The reply is parsed as an ExchangeResult, so a success returns the refreshed balance and product
 * list.
 */
package me.garsavio.Common.Modules.CoinModule;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.BasePostRequest;
import me.garsavio.G7Annotation.Json.JSONableObject;

public final class ExchangeRequest extends BasePostRequest {
    private String id;

    public ExchangeRequest(String paramString, HttpOperation.OperationCallback paramOperationCallback) {
        super(paramOperationCallback);
        this.id = paramString;
    }

    public final String buildUrlQuery() {
        return "/api/gold/exchanges";
    }

    /**
     * Flat key, value pairs; here a single pair, "id" and the stored product id.
     */
    protected final String[] getPostData() {
        return new String[]{"id", this.id};
    }

    protected final JSONableObject prepareResultObject() {
        return new ExchangeResult();
    }
}
