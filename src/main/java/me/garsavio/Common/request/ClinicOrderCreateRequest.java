/*
 * Builds the POST that creates a clinic appointment order for a doctor and turns the reply into a
 * ClinicOrderResult. The constructor stores the order fields, and getPostData sends them as a flat
 * array of alternating names and values. parseResponseString maps the JSON reply through the
 * PrefField keys of the nested result class.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

import org.json.JSONObject;

/**
 * 门诊预约
 */
public final class ClinicOrderCreateRequest extends BasePostRequest {

    private String doctorId;
    private String date;
    private String time;
    private String phone;

    /**
     * Sent unchanged as order_type; it is the constructor's first argument, type.
     */
    protected String mPaymentType;

    public ClinicOrderCreateRequest(String type, String id, String date, String time, String phone, OperationCallback operationCallback) {
        super(operationCallback);
        this.doctorId = id;
        this.date = date;
        this.time = time;
        this.phone = phone;
        mPaymentType = type;
    }

    @Override
    public final String buildUrlQuery() {
        return "/api/clinic/user_order/creation/";
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String response) {
        ClinicOrderResult result = null;
        // Any failure while parsing is caught, not just bad JSON. In that case result stays null
        // and is still wrapped in an OperationResult, so callers must check the wrapped object.
        try {
            JSONObject jsonObject = new JSONObject(response);
            result = (ClinicOrderResult) new ClinicOrderResult().fromJSONObject(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new OperationResult(result);
    }

    @Override
    protected final String[] getPostData() {
        // The date and time go as one inquiry_time value joined by a single space, and use_balance
        // is always "1".
        return new String[]{
                "doc_id", this.doctorId,
                "inquiry_time", date + " " + time,
                "tel_no", this.phone,
                "use_balance", "1",
                "order_type", mPaymentType
        };
    }

    public static final class ClinicOrderResult extends JSONableObject {
        @PrefField(key = "problem_id")
        public String problemId;

        @PrefField(key = "paid_by_balance")
        public boolean paidByBalance;

        @PrefField(key = "need_pay")
        public int needPay;

        @PrefField(key = "error")
        public int errCode;

        @PrefField(key = "order_id")
        public String orderId;
    }
}
