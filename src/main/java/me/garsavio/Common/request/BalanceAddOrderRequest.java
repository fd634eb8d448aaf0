/*
 * Creates an order to top up the clinic balance. The amount is always posted as "cost", and a
 * "type" is added only when an order type was given. The reply's "order_no" comes back inside a
 * BalanceOrderResult.
 */
package me.garsavio.Common.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class BalanceAddOrderRequest extends BasePostRequest {
    /**
     * -1 means no type was given. The two-argument constructor leaves it at -1, so getPostData
     * omits the "type" pair.
     */
    private int mOrderType = -1;
    private int mPayAmount;

    public static final class BalanceOrderResult {
        public String orderId;
    }

    /**
     * Integer codes for the payment type, passed as orderType.
     */
    public static final class PayType {
        public static int ALIPAY = 0;
        public static int PHONECARD_PAY = 2;
        public static int UNION_PAY = 1;
    }

    public BalanceAddOrderRequest(int orderType, int payAmount, OperationCallback callback) {
        super(callback);
        this.mOrderType = orderType;
        this.mPayAmount = payAmount;
    }

    public BalanceAddOrderRequest(int payAmount, OperationCallback callback) {
        super(callback);
        this.mPayAmount = payAmount;
    }

    @Override
    public final String buildUrlQuery() {
        return String.format("/api/clinic/balance/add_order/", new Object[0]);
    }

    /**
     * Pairs are flattened key, value, key, value. Example: payAmount 500 and orderType 0 give
     * {"cost","500","type","0"}, while payAmount 500 with no type gives {"cost","500"}.
     */
    @Override
    protected final String[] getPostData() {
        return this.mOrderType == -1 ? new String[]{"cost", String.format("%d", new Object[]{Integer.valueOf(this.mPayAmount)})} : new String[]{"cost", String.format("%d", new Object[]{Integer.valueOf(this.mPayAmount)}), "type", this.mOrderType + ""};
    }

    /**
     * If "order_no" is missing, orderId stays null, but the result object is still returned. If
     * the reply is not JSON, the wrapped result is null.
     */
    @Override
    protected final OperationResult parseResponseString(Context context, String responseString) {
        BalanceOrderResult result = new BalanceOrderResult();
        try {
            JSONObject json = new JSONObject(responseString);
            if (json.has("order_no")) {
                result.orderId = json.getString("order_no");
            }
        } catch (JSONException e) {
            result = null;
        }
        return new OperationResult(result);
    }
}
