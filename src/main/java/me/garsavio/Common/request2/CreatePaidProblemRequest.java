/*
 * Sends a GET that buys a queued problem, with the queued problem id and the payment type in the
 * query string. BaseGetRequest is given a PaymentOrder as the result object.
 */
package me.garsavio.Common.request2;

import me.garsavio.Common.model.PaymentOrder;
import me.garsavio.Common.request.BaseGetRequest;
import me.garsavio.G7Annotation.Json.JSONableObject;

public final class CreatePaidProblemRequest extends BaseGetRequest {
    private String queuedProblemId = null;
    private String mPaymentType = null;

    /**
     * 购买排队问题的请求 
     * @param paymentType 支付方式
     * @param queuedProblemId 排队问题ID
     * @param callback 请求回调
     */
    public CreatePaidProblemRequest(String paymentType, String queuedProblemId, OperationCallback callback) {
        super(callback);
        this.queuedProblemId = queuedProblemId;
        this.mPaymentType = paymentType;
    }

    @Override
    public final String buildUrlQuery() {
        // Both values are appended without URL encoding, and a null one becomes the text "null".
        // For example, id "42" and type "x" give
        // "/api/vip/paid_problem/create/?queued_problem_id=42&order_type=x".
        StringBuilder sb = new StringBuilder("/api/vip/paid_problem/create/");
        sb.append("?queued_problem_id=").append(this.queuedProblemId);        
        sb.append("&order_type=").append(this.mPaymentType);
        return sb.toString();
    }

    @Override
    protected final JSONableObject prepareResultObject() {
        return new PaymentOrder();
    }
}
