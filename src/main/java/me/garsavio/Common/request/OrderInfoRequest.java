/*
 * Asks whether an order has been paid, by order id and order type sent as query values. It returns
 * a Boolean.
 */
package me.garsavio.Common.request;

import android.content.Context;

import org.json.JSONObject;

public final class OrderInfoRequest extends BaseGetRequest {
    private String mOrderId;
    private String mOrderType;

    public OrderInfoRequest(String orderId, String orderType, OperationCallback callback) {
        super(callback);
        this.mOrderId = orderId;
        this.mOrderType = orderType;
    }

    @Override
    public final String buildUrlQuery() {
        return String.format("/api/v4/order_info/%s/?order_type=%s", new Object[]{this.mOrderId, this.mOrderType});
    }

    /**
     * isPaid stays false on any parse exception, and also when "is_paid" is missing. A false
     * result therefore does not separate "unpaid" from "unknown".
     */
    @Override
    protected final OperationResult parseResponseString(Context context, String responseString) {
        boolean isPaid = false;
        try {
            JSONObject jsonResult = new JSONObject(responseString);
            if (jsonResult.has("is_paid")) {
                isPaid = jsonResult.getBoolean("is_paid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new OperationResult(Boolean.valueOf(isPaid));
    }
}
