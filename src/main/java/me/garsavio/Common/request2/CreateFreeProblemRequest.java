/*
 * Builds a POST to the free-problem creation endpoint. Each constructor turns a list of chat
 * messages into a JSON array string with generatePostContent, and getPostData sends that string
 * together with the title, clinic number and doc type as form pairs. The server reply is read into
 * a FreeProblemCreateResult. generatePostContent is static and CreateProblemContentRequest also
 * uses it, so a change to its JSON shape affects both requests.
 */
package me.garsavio.Common.request2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import me.garsavio.Common.model.ChatMessage;
import me.garsavio.Common.model.LocalPost;
import me.garsavio.Common.model.PatientInfo;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.network.HttpMethod;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CreateFreeProblemRequest extends HttpOperation {
    /**
     * These defaults remain when a constructor skips a field: the third constructor sends title ""
     * and doc_type "n", and the second and third send clinicId -1.
     */
    private String title = "";
    private int clinicId = -1;
    private String problemDocType = "n";
    /**
     * Stays null when a constructor receives a null message list.
     */
    private String postContent;

    public CreateFreeProblemRequest(String title, int clinicId, PatientInfo patientInfo, String problemDocType, ArrayList<ChatMessage> contents, OperationCallback callback) {
        super(callback);
        this.title = title;
        this.clinicId = clinicId;
        this.problemDocType = problemDocType;

        if (contents != null) {
            this.postContent = generatePostContent(contents, patientInfo);
        }
    }

    /**
     * Leaves clinicId at -1, so getPostData sends the key "null" instead of "clinic_no". No
     * patient entry is added.
     */
    public CreateFreeProblemRequest(String title, String problemDocType,
            ArrayList<ChatMessage> contents, OperationCallback callback) {
        super(callback);
        this.title = title;
        this.problemDocType = problemDocType;

        if (contents != null) {
            this.postContent = generatePostContent(contents, null);
        }
    }

    public CreateFreeProblemRequest(int clinicId, String imageUrl, String title, OperationCallback callback) {
        super(callback);

        this.clinicId = clinicId;

        ArrayList<ChatMessage> contents = new ArrayList<ChatMessage>();
        // With a non-empty imageUrl, an image post carrying that remote URI goes first and the
        // text post second, and the text post's last argument is then 1 instead of 0. The title
        // argument only becomes text content; the title field keeps its empty default.
        boolean hasImage = !TextUtils.isEmpty(imageUrl);

        if (hasImage) {
            LocalPost post = LocalPost.LocalProblemImagePost("", "", 0);
            post.setRemoteURI(imageUrl);
            contents.add(post);
        }

        LocalPost post = LocalPost.LocaltProblemTextPost(title, hasImage ? 1 : 0);
        contents.add(post);
        this.postContent = generatePostContent(contents, null);
    }

    public final String buildUrlQuery() {
        return String.format("/api/v4/free_problem/create/");
    }

    public final HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    /**
     * Reply model. The four annotated fields name their JSON keys; the remaining six have no key
     * annotation and start from the defaults shown.
     */
    public static final class FreeProblemCreateResult extends JSONableObject {
        @PrefField(key = "problem_id")
        public String problemId;

        @PrefField(key = "queued_problem_id")
        public String queuedProblemId;

        @PrefField(key = "is_current")
        public int isCurrent = 0;

        @PrefField(key = "is_exceed_limit")
        public int isExceedLimit = 0;
        public String response = "";
        public int channelInfoId = -1;
        public String channelInfoName = "";
        public String channelInfoType = "";
        public String title = "";
        public String postContent = "";
    }

    /**
     * Maps each message by content type. Type 49 becomes a text entry, 119 an audio entry, and 67
     * an image entry with its content as the tag; the last two are kept only when the remote URI
     * is not the string "null", and any other message is skipped. A patient_meta entry is appended
     * last when patientInfo is given. For example, one text message plus a patient gives
     * [{type:text,...},{type:patient_meta,...}]. Any exception, such as from a null list or a null
     * URI, abandons the whole array, so the method returns "" rather than a partial result.
     */
    public static String generatePostContent(ArrayList<ChatMessage> messages, PatientInfo patientInfo) {
        String result = "";

        try {
            JSONArray contentArray = new JSONArray();
            for (ChatMessage message : messages) {
                JSONObject contentObject = new JSONObject();

                // 49: 文字, 119: 语音, 67: 图片
                if (message.getContentType() == 49) {
                    contentObject.put("type", "text");
                    contentObject.put("text", message.getContent());
                } else if (message.getContentType() == 119
                        && !(((LocalPost) message).getRemoteURI()).equals("null")) {
                    contentObject.put("type", "audio");
                    contentObject.put("file", ((LocalPost) message).getRemoteURI());
                } else if (message.getContentType() == 67
                        && !(((LocalPost) message).getRemoteURI()).equals("null")) {
                    contentObject.put("type", "image");
                    contentObject.put("file", ((LocalPost) message).getRemoteURI());
                    contentObject.put("tag", message.getContent());
                } else {
                    continue;
                }

                contentArray.put(contentObject);
            }

            if (patientInfo != null) {
                JSONObject patientInfoObj = new JSONObject();
                patientInfoObj.put("type", "patient_meta");
                patientInfoObj.put("id", patientInfo.getPatientId());
                patientInfoObj.put("name", patientInfo.getPatientName());
                patientInfoObj.put("sex", patientInfo.getGender());
                patientInfoObj.put("age", patientInfo.getPatientAge());

                contentArray.put(patientInfoObj);
            }

            result = contentArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected final String[] getPostData() {
        return new String[]{
        		"title", 
        		this.title, 
        		"content", 
        		this.postContent, 
        		this.clinicId == -1 ? "null" : "clinic_no",
        		String.valueOf(this.clinicId), 
        		"doc_type", 
        		this.problemDocType
        		};
    }

    protected final OperationResult parseResponseString(Context context, String jsonString) {
    	// fromJSONString fills the result from the raw reply; nothing is caught here.
    	FreeProblemCreateResult orderResult = new FreeProblemCreateResult();
    	orderResult.fromJSONString(jsonString);
		return new OperationResult(orderResult);
    }
}
