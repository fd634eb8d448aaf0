/*
 * Fetches the health-program list changed since a given time and turns the "health_program_list"
 * array of the JSON response into Plan objects, one per element.
 */
package me.garsavio.Common.Modules.HealthPlan;

import android.content.Context;

import java.util.ArrayList;

import me.garsavio.Common.Modules.HealthPlan.model.Plan;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.BaseGetRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HealthPlanListOperation extends BaseGetRequest {
    private String mLastTime;

    public HealthPlanListOperation(String lastTime, HttpOperation.OperationCallback callback) {
        super(callback);
        this.mLastTime = lastTime;
    }

    @Override
    public final String buildUrlQuery() {
        // The last time is appended as-is, with no URL encoding.
        return "/api/health_tools/list_text?last_time=" + this.mLastTime;
    }

    @Override
    protected final HttpOperation.OperationResult parseResponseString(Context context, String responseString) {
        ArrayList<Plan> data = new ArrayList<Plan>();
        try {
            JSONArray array = new JSONObject(responseString).getJSONArray("health_program_list");
            for (int i = 0; i < array.length(); i++) {
                data.add((Plan) new Plan().fromJSONObject(array.getJSONObject(i)));
            }
            new StringBuilder().append(data.size());
        } catch (Exception e) {
            e.printStackTrace();
            // On any parse failure the partial list is discarded, so callers get either every plan
            // or an empty list, never a partial one.
            data.clear();
        }
        return new HttpOperation.OperationResult(data);
    }
}
