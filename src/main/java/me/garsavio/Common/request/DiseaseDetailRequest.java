/*
 * Fetches a disease's details by id into a DiseaseDetail. The id is set on the object before the
 * JSON reply fills in the rest.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.model.DiseaseDetail;

import org.json.JSONException;
import org.json.JSONObject;

public final class DiseaseDetailRequest extends BaseGetRequest {
    private String diseaseId;

    public DiseaseDetailRequest(String diseaseId, OperationCallback callback) {
        super(callback);
        this.diseaseId = diseaseId;
    }

    @Override
    public final String buildUrlQuery() {
        return String.format("/api/disease_detail/%s/", new Object[]{this.diseaseId});
    }

    /**
     * A DiseaseDetail is always returned, never null, and it already holds diseaseId. If new
     * JSONObject fails, fromJSONObject never runs and only the id is set.
     */
    @Override
    protected final OperationResult parseResponseString(Context context, String responseString) {
        DiseaseDetail diseaseDetail = new DiseaseDetail();
        diseaseDetail.setDiseaseId(this.diseaseId);
        try {
            diseaseDetail.fromJSONObject(new JSONObject(responseString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new OperationResult(diseaseDetail);
    }
}
