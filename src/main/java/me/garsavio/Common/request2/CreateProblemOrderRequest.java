/*
 * Creates a paid consultation order by POST, sending only the payment type as order_type. The
 * target URL depends on which of the doctor id or the clinic number the constructor set, and the
 * reply is bound to a PaymentOrder.
 */
package me.garsavio.Common.request2;

import android.content.Context;
import android.text.TextUtils;

import me.garsavio.Common.model.PaymentOrder;
import me.garsavio.Common.request.BasePostRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 创建一个付费咨询订单
 * 1.分诊咨询 
 * 2.指定医生
 *
 */
public final class CreateProblemOrderRequest extends BasePostRequest {
    protected String mPaymentType = null;
    private int mClinicId = 0; // 分诊时，科室id
    private String mDocId = null; // 指定医生时，医生的id

    /**
     * 分诊问题
     * @param paymentType
     * @param clinicId
     * @param callback
     */
    public CreateProblemOrderRequest(String paymentType, int clinicId, OperationCallback callback) {
        super(callback);
        this.mClinicId = clinicId;
        this.mPaymentType = paymentType;
    }

    /**
     * 指定医生问题
     * @param paymentType
     * @param docId
     * @param callback
     */
    public CreateProblemOrderRequest(String paymentType, String docId, OperationCallback callback) {
        super(callback);
        this.mDocId = docId;
        this.mPaymentType = paymentType;
    }

    public final String buildUrlQuery() {
        // A non-empty doctor id takes precedence and switches to the to-doctor endpoint. Otherwise
        // a positive clinic number is appended, so clinic 5 gives
        // "/api/vip/paid_problem/create/?clinic_no=5"; with neither set, the bare paid-problem URL
        // is used. Values are not URL encoded.
        String queryString = "/api/vip/paid_problem/create/";
        if (!TextUtils.isEmpty(this.mDocId)) {// 指定医生
            queryString = "/api/v4/to_doc_problem/create/";
            queryString += "?doctor_id=" + mDocId;
        } else if (this.mClinicId > 0) { // 没有指定医生,有科室id分诊
            queryString += "?clinic_no=" + this.mClinicId;
        }

        return queryString;
    }

    @Override
    protected final String[] getPostData() {
        return new String[]{"order_type", this.mPaymentType};
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String jsonString) {
        // On malformed JSON the order stays null but is still wrapped, so callers get a non-null
        // OperationResult holding null.
        PaymentOrder order = null;

        try {
            JSONObject object = new JSONObject(jsonString);
            order = (PaymentOrder) (new PaymentOrder()).fromJSONObject(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new OperationResult(order);
    }
}
