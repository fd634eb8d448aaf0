/*
 * Creates a problem from an existing problem id and a doctor type, on the same creation endpoint
 * the legacy request uses. The reply is parsed into that request's ProblemCreationResult.
 */
package me.garsavio.Common.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProblemCreationRequest extends BasePostRequest {
    private String problemDocType;
    private String problemId;

    public ProblemCreationRequest(String problemId, String problemDocType, OperationCallback callback) {
        super(callback);
        this.problemId = problemId;
        this.problemDocType = problemDocType;
    }

    @Override
    public final String buildUrlQuery() {
        return String.format("/api/problem/creation/", new Object[0]);
    }

    @Override
    protected final String[] getPostData() {
        return new String[]{"problem_id", this.problemId, "doc_type", this.problemDocType};
    }

    /**
     * Unlike the legacy request, this one does not copy title and postContent, so both keep their
     * "" defaults. "id" and "text" are required, and if either is missing, null is returned.
     * "info_channel" is optional, but if it is present, all three of its keys must be too.
     */
    @Override
    protected final OperationResult parseResponseString(Context context, String responseString) {
        OperationResult operationResult = null;
        try {
            LegacyProblemCreationRequest.ProblemCreationResult result = new LegacyProblemCreationRequest.ProblemCreationResult();
            JSONObject json = new JSONObject(responseString);
            result.problemId = json.getString("id");
            result.response = json.getString("text");
            if (json.has("info_channel")) {
                JSONObject info = json.getJSONObject("info_channel");
                result.channelInfoId = info.getInt("info_channel_id");
                result.channelInfoName = info.getString("info_channel_name");
                result.channelInfoType = info.getString("info_channel_type");
            }
            operationResult = new OperationResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return operationResult;
    }
}
