/*
 * One batch of posts from a problem thread, parsed by fromJSON: creation time, id, fast-answer
 * info, and a content string that holds a JSON array of messages. Each message becomes a
 * RemoteMediaItem whose user type comes from the batch type; a 309 entry only sets the
 * request-assess flag, and 310 entries are dropped.
 */
package me.garsavio.Common.model;

import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PostBatch {

	private boolean reqAssess = false;

	private LinkedList<RemoteMediaItem> postList;

	private Date createdTime;

	private String postBatchId;

	private String fastAnswerInfo;

	public PostBatch() {
		super();
	}

	public final PostBatch fromJSON(JSONObject json) {
		try {
			createdTime = new Date(json.optLong("created_time_ms"));
			postBatchId = json.optString("id");
			fastAnswerInfo = json.optString("fast_answer_info");
			postList = new LinkedList<RemoteMediaItem>();
			// 根据批次类型决定消息的用户类型
			String postType = json.optString("type");
			// Batch type p gives 49, d gives 67 and anything else keeps 119; the result is stored
			// as the user type of each post that is kept.
			int contentType = 119;
			if (postType.equals("p")) {
				contentType = 49;
			} else if (postType.equals("d")) {
				contentType = 67;
			}
			String content = json.optString("content");
			// The content is JSON text, so it is parsed a second time here; if that fails, the
			// stack trace is printed and the method returns null, which ProblemDetail skips.
			JSONArray jsonArr = new JSONArray(content);
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject postJson = jsonArr.optJSONObject(i);
				RemoteMediaItem post = new RemoteMediaItem();
				post.fromJSONObject(postJson);
				if (post.getContentType() == 309) {
					reqAssess = true;
				} else if (post.getContentType() != 310) {
					post.setUserType(contentType);
					postList.add(post);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return this;
	}

	public final Date getCreatedTime() {
		return createdTime;
	}

	public final String getFastAnswerInfo() {
		return fastAnswerInfo;
	}

	public final String getPostBatchId() {
		return postBatchId;
	}

	public final LinkedList<RemoteMediaItem> getPostList() {
		return postList;
	}

	public final boolean hasReqAssess() {
		return reqAssess;
	}
}
