/*
 * Reads the clinic's balance as an Integer taken from the "balance" key of the JSON reply.
 */
package me.garsavio.Common.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClinicBalanceRequest extends BaseGetRequest {
    public ClinicBalanceRequest(OperationCallback callback) {
        super(callback);
    }

    @Override
    public final String buildUrlQuery() {
        return "/api/clinic/get_balance/";
    }

    /**
     * The Integer is null when the reply is not JSON, when "balance" is missing, or when it is not
     * an int. The result object is returned in every case.
     */
    @Override
    protected final OperationResult parseResponseString(Context context, String responseString) {
        Integer integer = null;
        try {
            integer = Integer.valueOf(new JSONObject(responseString).getInt("balance"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new OperationResult(integer);
    }
}
