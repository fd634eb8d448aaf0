/*
 * Asks the server for the daily configuration and fills an AppConfig from the JSON object reply.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.model.AppConfig;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class DailyRequest extends BaseGetRequest {

  // constructor and inner use functions
  public DailyRequest(OperationCallback callback) {
    super(callback);
  }

  @Override
  public final String buildUrlQuery() {
    return String.format("/api/daily_request/");
  }

  @Override
  protected final OperationResult parseResponseString(final Context context,
      final String response) {
    AppConfig appConfig = new AppConfig();
    // A reply that is not valid JSON is only logged, and the AppConfig is still returned, empty or
    // partly filled, so callers get a non-null object even when nothing was read.
    try {
      appConfig.fromJSONObject(new JSONObject(response));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return new OperationResult(appConfig);
  }

}
