/*
 * Creates a problem from a title, a doctor type, an optional clinic and chat messages. The
 * messages, plus optional patient metadata, are serialized into one JSON array string when the
 * object is constructed. getPostData then sends that string together with the other fields as form
 * pairs. The reply's id, text and optional info channel are copied into a ProblemCreationResult,
 * along with the title and content that were sent.
 */
package me.garsavio.Common.request;

import android.content.Context;
import android.text.TextUtils;

import me.garsavio.Common.model.ChatMessage;
import me.garsavio.Common.model.LocalPost;
import me.garsavio.Common.model.PatientInfo;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.network.HttpMethod;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public final class LegacyProblemCreationRequest extends HttpOperation {
    /**
     * -1 means no clinic. getPostData turns the "clinic_no" key into null in that case.
     */
    private int clinicId = -1;
    private String postContent;
    /**
     * Both constructors overwrite this default with their docType argument.
     */
    private String problemDocType = "n";
    private String title;

    @Deprecated
    public LegacyProblemCreationRequest(String title, int clinicId, PatientInfo patient, String docType, ArrayList<ChatMessage> messages, OperationCallback callback) {
        super(callback);
        this.title = title;
        this.clinicId = clinicId;
        this.problemDocType = docType;
        // With a null message list, postContent stays null and is sent as a null value.
        if (messages != null) {
            this.postContent = generatePostContent(messages, patient);
        }
    }

    @Deprecated
    public LegacyProblemCreationRequest(String title, String docType, ArrayList<ChatMessage> messages, OperationCallback callback) {
        super(callback);
        this.title = title;
        this.problemDocType = docType;
        if (messages != null) {
            this.postContent = generatePostContent(messages, null);
        }
    }

    /**
     * Each message becomes one JSON object, chosen by its content type code. 49 maps to text with
     * its content. 119 maps to audio with the remote file. 67 maps to image with the remote file
     * and the content as its tag. Any other code is dropped. Types 119 and 67 must be LocalPost
     * instances, or the cast fails. Example: a text message "hi" followed by an uploaded image
     * gives [{"type":"text","text":"hi"},{"type":"image","file":...,"tag":...}]. Any exception,
     * including a null list, returns "" instead of a partial array.
     */
    public static String generatePostContent(ArrayList<ChatMessage> messages, PatientInfo patient) {
        String content = "";
        try {
            JSONArray contentsJson = new JSONArray();
            Iterator<ChatMessage> it = messages.iterator();
            while (it.hasNext()) {
                ChatMessage chatMessage = it.next();
                JSONObject jsonObject = new JSONObject();
                if (chatMessage.getContentType() == 49) {
                    jsonObject.put("type", "text");
                    jsonObject.put("text", chatMessage.getContent());
                } else if (chatMessage.getContentType() == 119) {
                    String remoteURI = ((LocalPost) chatMessage).getRemoteURI();
                    // messages without an uploaded file are skipped
                    if (remoteURI.equals(ChatMessage.INVALID_REMOTE_URI)) {
                        continue;
                    }
                    jsonObject.put("type", "audio");
                    jsonObject.put("file", ((LocalPost) chatMessage).getRemoteURI());
                } else if (chatMessage.getContentType() == 67) {
                    String url = ((LocalPost) chatMessage).getRemoteURI();
                    if (url.equals(ChatMessage.INVALID_REMOTE_URI)) {
                        continue;
                    }
                    jsonObject.put("type", "image");
                    jsonObject.put("file", ((LocalPost) chatMessage).getRemoteURI());
                    jsonObject.put("tag", chatMessage.getContent());
                } else {
                    continue;
                }
                contentsJson.put(jsonObject);
            }
            // Patient metadata is appended after all messages, so it is always the last element.
            if (patient != null) {
                JSONObject patientJson = new JSONObject();
                patientJson.put("type", "patient_meta");
                patientJson.put("id", patient.getPatientId());
                patientJson.put("name", patient.getPatientName());
                patientJson.put("sex", patient.getGender());
                patientJson.put("age", patient.getPatientAge());
                contentsJson.put(patientJson);
            }
            return contentsJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return content;
        }
    }

    @Override
    public final String buildUrlQuery() {
        return String.format("/api/problem/creation/", new Object[0]);
    }

    @Override
    public final HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    /**
     * The array holds four key/value pairs. A null key replaces "clinic_no" when clinicId is -1,
     * and replaces "doc_type" when the doc type is null or empty. The matching value slot is still
     * filled, e.g. "-1".
     */
    @Override
    protected final String[] getPostData() {
        return new String[]{"title", this.title, "content", this.postContent, this.clinicId != -1 ? "clinic_no" : null, String.valueOf(this.clinicId), !TextUtils.isEmpty(this.problemDocType) ? "doc_type" : null, this.problemDocType};
    }

    /**
     * "id" and "text" are required: if either is missing, getString throws and null is returned
     * instead of a result. "info_channel" is optional, but if it is present, all three of its keys
     * must be too. title and postContent come from this request, not from the reply.
     */
    @Override
    protected final OperationResult parseResponseString(Context context, String responseString) {
        OperationResult operationResult = null;
        try {
            ProblemCreationResult result = new ProblemCreationResult();
            JSONObject json = new JSONObject(responseString);
            result.problemId = json.getString("id");
            result.response = json.getString("text");
            result.title = this.title;
            result.postContent = this.postContent;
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

    /**
     * Result of problem creation. The defaults remain wherever the reply has no "info_channel", or
     * where a request sets no title or content.
     */
    public static final class ProblemCreationResult {
        public String problemId;
        public String response = "";
        public int channelInfoId = -1;
        public String channelInfoName = "";
        public String channelInfoType = "";
        public String title = "";
        public String postContent = "";
    }
}
