/*
 * Fetches one checkup item by id. It parses the JSON reply into a CheckupItem and stamps the
 * requested id onto it.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.Utility.CheckupItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckupRequest extends BaseGetRequest {
    private String item_id;

    public CheckupRequest(String item_id, OperationCallback callback) {
        super(callback);
        this.item_id = item_id;
    }

    @Override
    public final String buildUrlQuery() {
        return String.format("/api/checkup/%s/", new Object[]{this.item_id});
    }

    /**
     * The id is set from the request rather than the reply, so the item carries the id it was
     * fetched by. If the reply is not JSON, this method returns null itself rather than an
     * OperationResult wrapping null.
     */
    @Override
    protected final OperationResult parseResponseString(Context context, String responseString) {
        OperationResult operationResult = null;
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            CheckupItem ckItem = (CheckupItem) new CheckupItem().fromJSONObject(jsonObject);
            ckItem.setCheckupId(this.item_id);
            operationResult = new OperationResult(ckItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return operationResult;
    }
}
