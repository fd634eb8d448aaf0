/*
 * Fetches the feedback stored for one device id and parses it into a ProblemDetail.
 */
package me.garsavio.Common.request;

import android.content.Context;

import java.net.URLDecoder;

import me.garsavio.Common.model.ProblemDetail;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FeedbackDetail
 * 
 */
public final class FeedbackDetailRequest extends BaseGetRequest {

  private String deviceId;

  public FeedbackDetailRequest(String deviceId, OperationCallback callback) {
    super(callback);
    this.deviceId = deviceId;
  }

  @Override
  public final String buildUrlQuery() {
    // The id is inserted as given: a device id of "d1" gives
    // /api/v4/feedback/detail/?device_id=d1.
    return String.format("/api/v4/feedback/detail/?device_id=%s", deviceId);
  }

  @Override
  protected final OperationResult parseResponseString(final Context context,
      final String response) {
    ProblemDetail pd = null;
    try {
      // the response is URL-encoded twice
      JSONObject jsonObject = new JSONObject(
          URLDecoder.decode(URLDecoder.decode(response)));
      // If the decoded text is not valid JSON, the exception is swallowed and pd stays null, so
      // the result wraps null. A malformed percent escape makes URLDecoder throw
      // IllegalArgumentException, which is not caught here.
      pd = new ProblemDetail().fromJSONObject(jsonObject);
    } catch (JSONException e) {
    }
    return new OperationResult(pd);
  }
}
