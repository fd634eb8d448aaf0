/*
 * Creates a payment order for a clinic problem. It posts the chosen payment type to a URL keyed by
 * the problem id, then parses the JSON reply into a PaymentOrder.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.model.PaymentOrder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddOrderRequest extends BasePostRequest {
    private String mPaymentType;
    private String mProblemId;

    public AddOrderRequest(String paymentType, String problemId, OperationCallback callback) {
        super(callback);
        this.mProblemId = problemId;
        this.mPaymentType = paymentType;
    }

    @Override
    public final String buildUrlQuery() {
        // The problem id is dropped into the path, e.g. "42" gives
        // /api/clinic/problem/42/add_order/.
        return String.format("/api/clinic/problem/%s/add_order/", new Object[]{this.mProblemId});
    }

    @Override
    protected final String[] getPostData() {
        return new String[]{"order_type", this.mPaymentType};
    }

    /**
     * If the reply is not valid JSON, paymentResult stays null, and the callback still gets an
     * OperationResult that wraps null.
     */
    @Override
    protected final OperationResult parseResponseString(Context context, String responseString) {
        PaymentOrder paymentResult = null;
        try {
            paymentResult = (PaymentOrder) new PaymentOrder().fromJSONObject(new JSONObject(responseString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new OperationResult(paymentResult);
    }
}
