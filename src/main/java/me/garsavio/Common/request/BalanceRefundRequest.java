/*
 * Posts a phone number to request a balance refund and reports whether the server answered with
 * success equal to 1.
 */
package me.garsavio.Common.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

public final class BalanceRefundRequest extends BasePostRequest {

    private String phone;

    public BalanceRefundRequest(String phone, OperationCallback callback) {
        super(callback);
        this.phone = phone;
    }

    @Override
    protected final String[] getPostData() {
        // Post data is a flat key, value array, here the single pair phone_no and the given
        // number.
        return new String[]{"phone_no", phone};
    }

    @Override
    public final String buildUrlQuery() {
        return "/api/clinic/balance_refund_request/";
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String result) {
        Boolean succ = null;
        try {
            // success 1 maps to true and any other integer to false; a reply that is not JSON or
            // lacks success leaves succ null, because the exception is swallowed.
            succ = new JSONObject(result).getInt("success") == 1 ? true : false;
        } catch (JSONException e) {
        }

        return new OperationResult(succ);
    }

}
