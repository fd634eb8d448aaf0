/*
 * Deletes a problem by sending a POST with no form body to a path keyed by the problem id.
 */
package me.garsavio.Common.request;

import android.content.Context;

public final class ProblemDeletionRequest extends BasePostRequest {
    private String problemId;

    public ProblemDeletionRequest(String problemId, OperationCallback callback) {
        super(callback);
        this.problemId = problemId;
    }

    @Override
    public final String buildUrlQuery() {
        return String.format("/api/problem/%s/deletion/", new Object[]{this.problemId});
    }

    @Override
    protected final String[] getPostData() {
        return null;
    }

    /**
     * The reply is ignored and the callback gets null.
     */
    @Override
    protected final OperationResult parseResponseString(Context context, String responseString) {
        return null;
    }
}
