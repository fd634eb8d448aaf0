/*
 * Fetches the current user's clinic orders and parses the JSON array reply into a list of
 * DoctorOrder objects wrapped in an OperationResult.
 */
package me.garsavio.Common.request;

import android.content.Context;

import java.util.ArrayList;

import me.garsavio.Common.model.DoctorOrder;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserOrderListRequest extends BaseGetRequest {

    // *****************************************************************
    // constructor and inner use functions

    public UserOrderListRequest(OperationCallback callback) {
        super(callback);
    }

    // *****************************************************************
    // api request
    @Override
    public final String buildUrlQuery() {
        return "/api/clinic/user_order/";
    }

    @Override
    protected final OperationResult parseResponseString(final Context context, final String response) {
        // Typed as a list of Object because it holds whatever fromJSONObject returns for each
        // order, not the DoctorOrder instance itself.
        ArrayList<Object> orders = new ArrayList<Object>();

        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                DoctorOrder order = new DoctorOrder();
                orders.add(order.fromJSONObject(object));
            }
        } catch (Exception e) {
            // Any exception discards the orders read so far, and the result wraps null; the
            // exception is not logged.
            orders = null;
        }
        return new OperationResult(orders);
    }
}
