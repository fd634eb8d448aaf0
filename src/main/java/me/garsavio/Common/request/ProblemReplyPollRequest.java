/*
 * Polls with a GET for new replies to the user's questions since a given time. The reply is parsed
 * into a ProblemReplies that holds the server's time and a list of problem id and content id
 * pairs.
 */
package me.garsavio.Common.request;

import android.content.Context;

import java.net.URLEncoder;
import java.util.ArrayList;

import me.garsavio.Common.cache.ReplyNotifyRecord;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProblemReplyPollRequest extends BaseGetRequest {
    private String userid;
    private String timeStamp;

    public ProblemReplyPollRequest(String userid, String timeStamp, OperationCallback cb) {
        super(cb);
        this.userid = userid;
        this.timeStamp = timeStamp;
    }

    @Override
    public final String buildUrlQuery() {
        // The timestamp is URL-encoded with the default charset, but userid is inserted as given.
        return String.format("/api/alert/android_push/problem_reply/?username=%s&last_time=%s", this.userid, URLEncoder.encode(this.timeStamp));
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String response) {
        ProblemReplies problemReplies = new ProblemReplies();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // time is read first, so a missing time key throws before any reply is read.
            problemReplies.time = jsonObject.getString("time");
            JSONArray problemArray = jsonObject.getJSONArray("replies");
            if (problemArray != null) {
                for (int i = 0; i < problemArray.length(); i++) {
                    JSONObject problemObject = problemArray.getJSONObject(i);
                    ReplyNotifyRecord.ReplyItem problemItem = new ReplyNotifyRecord.ReplyItem();
                    problemItem.problemId = problemObject.getInt("problem_id");
                    problemItem.contentId = problemObject.getInt("content_id");
                    // If an entry fails to parse, the items added before it stay in the list and
                    // the rest are skipped.
                    problemReplies.problemList.add(problemItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A ProblemReplies is returned even after a parse error. An empty list can therefore mean
        // either no replies or a bad response.
        return new OperationResult(problemReplies);
    }

    public static final class ProblemReplies {
        public String time;
        public ArrayList<ReplyNotifyRecord.ReplyItem> problemList = new ArrayList<>();
    }
}
