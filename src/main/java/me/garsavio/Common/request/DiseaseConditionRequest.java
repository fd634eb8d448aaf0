/*
 * Loads the details of one disease condition by id and returns them as a DiseaseDetail tagged with
 * the requested id.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.model.DiseaseDetail;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class DiseaseConditionRequest extends BaseGetRequest {

  private String mDiseaseId;

  // constructor and inner use functions

  public DiseaseConditionRequest(String diseaseId, OperationCallback callback) {
    super(callback);
    mDiseaseId = diseaseId;
  }

  @Override
  public final String buildUrlQuery() {
    return String.format("/namcs/api_condition/%s/", mDiseaseId);
  }

  @Override
  protected final OperationResult parseResponseString(final Context context,
      final String response) {
    DiseaseDetail detail = new DiseaseDetail();
    // Setting the id before parsing means the result carries it even when the reply fails to parse
    // or reports an error.
    detail.setDiseaseId(mDiseaseId);
    try {
      JSONObject object = new JSONObject(response);
      // Fields are filled only when "error" is 0. A missing "error" key makes getInt throw, and
      // that is logged like any other JSON failure.
      if (object.getInt("error") == 0) {
        detail.fromJSONObject(object);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return new OperationResult(detail);
  }
}
