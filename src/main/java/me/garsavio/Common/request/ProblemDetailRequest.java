/*
 * Fetches one problem's detail by id, URL-decodes the reply twice and parses it as JSON into a
 * ProblemDetail. A reply that fails JSON parsing yields a null payload.
 */
package me.garsavio.Common.request;

import android.content.Context;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import me.garsavio.Common.model.ProblemDetail;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

public final class ProblemDetailRequest extends BaseGetRequest {

    public ProblemDetailRequest(String id, OperationCallback listener) {
        super(listener);

        this.problemId = id;
    }

    private String problemId;

    @Override
    protected final OperationResult parseResponseString(Context context, String result) {

        ProblemDetail problem = null;

        JSONObject pDetailJson;
        try {

            // The two passes undo two layers of percent-encoding: %2520 becomes %20 and then a
            // space, and each pass also turns a plus sign into a space.
            result = URLDecoder.decode(result);
            result = URLDecoder.decode(result);

            pDetailJson = new JSONObject(result);

            problem = new ProblemDetail();
            problem = problem.fromJSONObject(pDetailJson);

        } catch (JSONException e) {
        }

        return new OperationResult(problem);
    }

    @Override
    public final String buildUrlQuery() {
        // Only the problem id varies and it is inserted unencoded; last, limit and crypt are fixed
        // at -1, 120 and 1.
        return String.format("/api/problem/%s/detail/?last=-1&limit=120&crypt=1", problemId);
    }

}
