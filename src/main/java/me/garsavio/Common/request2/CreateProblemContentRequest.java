/*
 * Adds messages to an existing problem. The constructor serializes the messages with
 * CreateFreeProblemRequest.generatePostContent, and the POST sends that JSON string as the single
 * content field to the problem's content URL. parseResponseString reads the reply by hand into a
 * ContentCreateResult.
 */
package me.garsavio.Common.request2;

import android.content.Context;

import java.util.ArrayList;

import me.garsavio.Common.model.ChatMessage;
import me.garsavio.Common.model.PatientInfo;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.network.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

public final class CreateProblemContentRequest extends HttpOperation {
    private String problemId;
    private String postContent;

    public CreateProblemContentRequest(String problemId, ArrayList<ChatMessage> contents, PatientInfo patientInfo, OperationCallback callback) {
        super(callback);
        this.problemId = problemId;
        // A null list yields "" here, because generatePostContent catches the exception the null
        // list causes.
        this.postContent = CreateFreeProblemRequest.generatePostContent(contents, patientInfo);
    }

    /**
     * Delegates with no patient, so no patient_meta entry is added.
     */
    public CreateProblemContentRequest(String problemId, ArrayList<ChatMessage> contents, OperationCallback callback) {
        this(problemId, contents, null, callback);
    }

    @Override
    public final String buildUrlQuery() {
        return String.format("/api/v4/problem/%s/content/patient_create/", this.problemId);
    }

    @Override
    public final HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    /**
     * Plain holder, filled field by field in parseResponseString rather than by JSON binding.
     */
    public static final class ContentCreateResult {
        public int contentId = -1;
        public String exceed_limit_string = "";
        public int userBalance = -1;
    }

    @Override
    protected final String[] getPostData() {
        return new String[]{"content", this.postContent};
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String jsonString) {
        OperationResult result = null;
        try {
            ContentCreateResult contentCreateResult = new ContentCreateResult();
            JSONObject jsonObject = new JSONObject(jsonString);
            // optInt returns 0 for a missing key, so contentId and userBalance become 0 in that
            // case. The -1 defaults never reach the caller, since a parse failure returns null
            // instead of this object.
            contentCreateResult.contentId = jsonObject.optInt("content_id");
            contentCreateResult.userBalance = jsonObject.optInt("user_balance");
            // Only overwritten when the key exists; otherwise callers see "".
            if (jsonObject.has("exceed_limit_string")) {
                contentCreateResult.exceed_limit_string = jsonObject.getString("exceed_limit_string");
            }
            result = new OperationResult(contentCreateResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
