/*
 * Fetches a page of clinic problems from a start offset with a size limit, parses the JSON array
 * reply into ClinicProblem objects and URL-decodes each title twice. A JSON failure does not null
 * the result: the items read before the failure are still returned.
 */
package me.garsavio.Common.request;

import android.content.Context;

import java.net.URLDecoder;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.garsavio.Common.model.ClinicProblem;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

public final class ProblemListRequest extends BaseGetRequest {
    private int limite;

    private int startNum;

    public ProblemListRequest(int start, int limite, OperationCallback listener) {
        super(listener);

        this.startNum = start;
        this.limite = limite;
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String result) {

        LinkedList<ClinicProblem> listRet = new LinkedList<ClinicProblem>();

        JSONArray problemJsonArray;
        try {
            problemJsonArray = new JSONArray(result);

            for (int i = 0, len = problemJsonArray.length(); i < len; i++) {
                JSONObject object = problemJsonArray.getJSONObject(i);

                ClinicProblem problem = new ClinicProblem();
                // The instance returned by fromJSONObject replaces the new one. If it is null, the
                // title step throws a NullPointerException that the inner catch swallows, and the
                // null check below then skips the item.
                problem = problem.fromJSONObject(object);

                try {
                    String title = problem.getProblemTitle();

                    // Two decode passes, so %2520 becomes %20 and then a space; a title whose
                    // decoding throws keeps its stored text.
                    title = URLDecoder.decode(title);
                    title = URLDecoder.decode(title);

                    problem.setProblemTitle(title);
                } catch (Exception e) {

                }

                if (problem != null) {
                    listRet.add(problem);
                }
            }

        } catch (JSONException e) {

        }

        // Returns a list in every case, possibly empty or partial, never null.
        return new OperationResult(listRet);
    }

    @Override
    public final String buildUrlQuery() {
        // start 0 and limite 20 give /api/problem/?start_num=0&limit=20.
        return String.format(Locale.US, "/api/problem/?start_num=%d&limit=%d", startNum, limite);
    }

}
