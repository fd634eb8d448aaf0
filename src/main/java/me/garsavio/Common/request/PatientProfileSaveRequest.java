/*
 * Saves a patient profile by posting its fields. The reply is parsed into a PatientInfo.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.model.PatientInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class PatientProfileSaveRequest extends BasePostRequest {
    private String birthday;
    private int id;
    private String name;
    private String sex;
    private int type;

    public PatientProfileSaveRequest(int id, String name, String birthday, String sex, int type, OperationCallback callback) {
        super(callback);
        this.id = id;
        this.name = name;
        this.birthday = birthday;
        this.type = type;
        this.sex = sex;
    }

    @Override
    public final String buildUrlQuery() {
        return "/api/patient_profile/";
    }

    /**
     * When id is -1, the first pair is null, null, so no id is sent. Type 3 sends tag
     * "yuer_child", and any other type sends "yuer_parent". Example: id 5 and type 1 give
     * {"id","5",...,"tag","yuer_parent"}.
     */
    @Override
    protected final String[] getPostData() {
        return new String[]{this.id != -1 ? "id" : null, this.id != -1 ? String.valueOf(this.id) : null, "name", this.name, "birthday", this.birthday, "sex", this.sex, "tag", this.type == 3 ? "yuer_child" : "yuer_parent"};
    }

    /**
     * A PatientInfo is always returned. If the reply is not JSON, it is left empty.
     */
    @Override
    protected final OperationResult parseResponseString(Context context, String responseString) {
        PatientInfo patientInfo = new PatientInfo();
        try {
            patientInfo.fromJSONObject(new JSONObject(responseString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new OperationResult(patientInfo);
    }
}
