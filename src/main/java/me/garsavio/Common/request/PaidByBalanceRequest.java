/*
 * Pays for a doctor question from the account balance with a POST to a path that holds the problem
 * id, sending the price as cost. parseResponseString reads a success flag and an optional message
 * into a PaidByBalanceResult.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额支付医生问题
 */
public final class PaidByBalanceRequest extends BasePostRequest {
    private String problemId;
    private int price;

    /**
     * @param problemId 问题ID
     * @param price 价格
     * @param cb 回调
     */
    public PaidByBalanceRequest(String problemId, int price, OperationCallback cb) {
        super(cb);
        this.problemId = problemId;
        this.price = price;
    }

    @Override
    public final String buildUrlQuery() {
        return String.format("/api/clinic/problem/%s/paid_by_balance/", problemId);
    }

    @Override
    protected final String[] getPostData() {
        // The int price is sent as its decimal string, so 30 becomes "30".
        return new String[] { "cost", "" + this.price };
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String strJSON) {
        PaidByBalanceResult payResult = new PaidByBalanceResult();
        try {
            JSONObject jsonObject = new JSONObject(strJSON);
            // Only a value of exactly 1 counts as success. A missing or non-integer success key
            // throws and ends parsing.
            payResult.succeed = jsonObject.getInt("success") == 1;
            if (jsonObject.has("message")) {
                payResult.message = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error the wrapped object is null, not a result with succeed set to false.
            payResult = null;
        }
        return new OperationResult(payResult);
    }

    public static final class PaidByBalanceResult {
        public boolean succeed;
        public String message;
    }
}
