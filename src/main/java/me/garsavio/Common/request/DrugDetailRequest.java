/*
 * Loads one drug's details by id and returns them as a Drug stamped with the requested id.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.model.Drug;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药物详情
 */

public final class DrugDetailRequest extends BaseGetRequest {

  private String mDrugId;

  // constructor and inner use functions

  public DrugDetailRequest(String drugId, OperationCallback callback) {
    super(callback);
    this.mDrugId = drugId;
  }

  @Override
  public final String buildUrlQuery() {
    return String.format("/api/drugdetail/%s/", this.mDrugId);
  }

  @Override
  protected final OperationResult parseResponseString(final Context context,
      final String response) {
    OperationResult result;
    try {
      JSONObject object = new JSONObject(response);
      Drug drugDetail = (Drug) new Drug().fromJSONObject(object);
      // The id is written after parsing, so it overrides any id that fromJSONObject may have set.
      drugDetail.setDrugId(this.mDrugId);
      result = new OperationResult(drugDetail);

    } catch (JSONException e) {
      e.printStackTrace();
      // Unlike the other requests here, a parse failure returns a null OperationResult rather than
      // a result wrapping null, so callers must check for it. Only JSONException is caught.
      result = null;
    }
    return result;
  }

}
