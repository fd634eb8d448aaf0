/*
 * Fetches either one patient's profile, when built with an id, or the list of all profiles, and
 * parses the reply into PatientInfo objects. Both cases expect a JSON array. parseString is public
 * and static, so it can also be called without a request.
 */
package me.garsavio.Common.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

import me.garsavio.Common.model.PatientInfo;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

public final class PatientProfileRequest extends BaseGetRequest {

    /**
     * 病人id
     */
    private int id = -1;

    /**
     * 获取病人信息
     */
    public PatientProfileRequest(int id, OperationCallback listener) {
        super(listener);

        this.id = id;
    }

    /**
     * 获取所有病人信息列表
     * 
     * @param listener
     */
    public PatientProfileRequest(OperationCallback listener) {
        // Leaves id at -1, which buildUrlQuery reads as a request for every patient.
        super(listener);
    }

    public static ArrayList<PatientInfo> parseString(String info) {

        ArrayList<PatientInfo> results = new ArrayList<PatientInfo>();
        try {

            JSONArray arr = new JSONArray(info);

            int len = arr.length();
            for (int i = 0; i < len; i++) {
                PatientInfo patient = new PatientInfo();
                // A non-object element is passed to fromJSONObject as null; any exception during
                // parsing makes the whole result null instead of a partial list.
                patient = (PatientInfo) patient.fromJSONObject(arr.optJSONObject(i));
                results.add(patient);
            }
        } catch (Exception e) {
            e.printStackTrace();
            results = null;
        }

        return results;
    }

    @Override
    public final String buildUrlQuery() {

        String query = "/api/patient_profile/";
        // -1 is the all-patients marker, so no patient with id -1 can be requested individually;
        // id 7 gives /api/patient_profile/?id=7.
        if (id != -1) {
            query = String.format(Locale.US, "/api/patient_profile/?id=%d", id);
        }

        return query;
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String result) {

        return new OperationResult(parseString(result));
    }

}
