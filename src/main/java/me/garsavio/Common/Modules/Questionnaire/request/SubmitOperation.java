package me.garsavio.Common.Modules.Questionnaire.request;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.BasePostRequest;

public final class SubmitOperation extends BasePostRequest {
    private String data;

    public SubmitOperation(String data, HttpOperation.OperationCallback callback) {
        super(callback);
        this.data = data;
    }

    @Override
    public final String buildUrlQuery() {
        return "/api/questionnaire/submit";
    }

    @Override
    protected final String[] getPostData() {
        // Each comma-separated item becomes one post field, taken in key then value order; the
        // last value ("other") is the eighth item and keeps its own commas.
        return this.data.split(",", 8);
    }
}
