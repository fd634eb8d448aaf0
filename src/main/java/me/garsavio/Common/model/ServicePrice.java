/*
 * One price option: a price, a reply rate, a wait-time text and an iOS payment id, read from and
 * written to JSON under matching keys.
 */
package me.garsavio.Common.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServicePrice {
    private static final String IOS_PAYMENT_id = "ios_payment_id";
    private static final String PRICE = "price";
    private static final String REPLY_RATE = "reply_rate";
    private static final String WAIT_TIME = "wait_time";
    private int mPrice = 0;
    private int mReplyRate = 0;
    private String mWaitTime = "";
    private String mIosPaymentId = "";

    /**
     * Missing numeric keys read as 0 through optInt and missing strings as "", so an entry with
     * any subset of the keys still parses. Returns this for chaining.
     */
    public final ServicePrice fromJSONObject(JSONObject json) {
        this.mWaitTime = json.optString(WAIT_TIME, "");
        this.mReplyRate = json.optInt(REPLY_RATE);
        this.mPrice = json.optInt(PRICE);
        this.mIosPaymentId = json.optString(IOS_PAYMENT_id, "");
        return this;
    }

    /**
     * Writes all four fields under the keys fromJSONObject reads. On a JSONException the partly
     * built object is returned.
     */
    public final JSONObject toJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put(WAIT_TIME, this.mWaitTime);
            result.put(REPLY_RATE, this.mReplyRate);
            result.put(PRICE, this.mPrice);
            result.put(IOS_PAYMENT_id, this.mIosPaymentId);
            return result;
        } catch (JSONException e) {
            return result;
        }
    }

    @Override
    public final String toString() {
        return toJSONObject().toString();
    }
}
