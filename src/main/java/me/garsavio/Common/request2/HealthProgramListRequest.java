/*
 * Fetches the health program list by GET. It returns a map with two lists of HealthProgram, one
 * under "recommend" and one under "subscribed", each read from the JSON array stored under the
 * same key.
 */
package me.garsavio.Common.request2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.request.BaseGetRequest;
import me.garsavio.Common.Utility.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HealthProgramListRequest extends BaseGetRequest {

    public static final String KEY_RECOMMEND = "recommend";
    public static final String KEY_SUBSCRIBED = "subscribed";

    public HealthProgramListRequest(OperationCallback callback) {
        super(callback);
    }

    @Override
    public String buildUrlQuery() {
        return "/api/v4/health_program/list/";
    }

    /**
     * Turns each array element into a HealthProgram. An element that is not an object gives null
     * from optJSONObject, which is still passed on and added, so the list length equals the array
     * length. getJSONArray throws when the key does not hold an array.
     */
    private List<HealthProgram> parseHealthProgram(JSONObject object, String key) throws JSONException {
        JSONArray jsonArray = object.getJSONArray(key);

        List<HealthProgram> healthPrograms = new ArrayList<HealthProgram>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            HealthProgram program = new HealthProgram();
            program.fromJSONObject(item);
            healthPrograms.add(program);
        }
        return healthPrograms;
    }

    @Override
    protected OperationResult parseResponseString(Context context, String jsonString) {
        Map<String, List<HealthProgram>> result = new HashMap<String, List<HealthProgram>>();

        try {
            JSONObject json = new JSONObject(jsonString);

            // A missing key maps to an empty list, so after a successful parse both keys are
            // present. If parsing throws, the exception is logged and the map keeps only what was
            // put before it, possibly nothing.
            if (json.has(KEY_RECOMMEND)) {
                result.put(KEY_RECOMMEND, parseHealthProgram(json, KEY_RECOMMEND));
            } else {
                result.put(KEY_RECOMMEND, new ArrayList<HealthProgram>());
            }

            if (json.has(KEY_SUBSCRIBED)) {
                result.put(KEY_SUBSCRIBED, parseHealthProgram(json, KEY_SUBSCRIBED));
            } else {
                result.put(KEY_SUBSCRIBED, new ArrayList<HealthProgram>());
            }
        } catch (Exception e) {
            LogUtil.debug(e);
        }

        return new OperationResult(result);
    }

}
