/*
 * Checks whether a phone card order has been paid. It calls the SSL host instead of the default
 * server address, and supplies an empty PhoneCardPaidResult object through prepareResultObject.
 */
package me.garsavio.Common.request;

import me.garsavio.Common.net.HostConfig;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public final class PhoneCardPaidRequest extends BaseGetRequest {
    private String orderId;

    /**
     * Its fields are tagged with the keys error_msg, hint and success.
     */
    public static final class PhoneCardPaidResult extends JSONableObject {
        @PrefField(key = "error_msg")
        public String errorMsg;
        @PrefField(key = "hint")
        public int hint;
        @PrefField(key = "success")
        public boolean success;
    }

    public PhoneCardPaidRequest(String orderId, OperationCallback callback) {
        super(callback);
        this.orderId = orderId;
    }

    @Override
    public final String buildUrlQuery() {
        // The order id is appended to the query string as is, without URL encoding.
        return "/ssl/api/vip/check_paid/phone_card?order_id=" + this.orderId;
    }

    @Override
    protected final String getServerAddress() {
        return HostConfig.getInstance(this.context).sslHost();
    }

    @Override
    protected final JSONableObject prepareResultObject() {
        return new PhoneCardPaidResult();
    }
}
