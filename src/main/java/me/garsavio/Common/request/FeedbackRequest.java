/*
 * Sends user feedback made of chat messages, a version string and a score. The messages are turned
 * into a JSON content string at construction time, and the reply is not parsed.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.model.ChatMessage;
import me.garsavio.Common.request2.CreateFreeProblemRequest;

import java.util.ArrayList;

public final class FeedbackRequest extends BasePostRequest {
    private String content;
    private String deviceId;
    private String score;
    private String version;

    /**
     * Content is built with no patient, so no patient metadata entry is added. The message list is
     * read once here; later changes to it are not sent.
     */
    public FeedbackRequest(ArrayList<ChatMessage> messages, String ver, String sc, OperationCallback callback) {
        super(callback);
        this.content = CreateFreeProblemRequest.generatePostContent(messages, null);
        this.version = ver;
        this.score = sc;
    }

    @Override
    public final String buildUrlQuery() {
        return "/api/v4/feedback/content/user_create/";
    }

    @Override
    protected final String[] getPostData() {
        return new String[]{"content", this.content, "version", this.version, "score", this.score};
    }

    /**
     * There is nothing to parse, so the callback gets null in place of a result.
     */
    @Override
    protected final OperationResult parseResponseString(Context context, String responseString) {
        return null;
    }
}
