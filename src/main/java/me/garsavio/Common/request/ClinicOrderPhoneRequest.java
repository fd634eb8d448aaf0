/*
 * Posts a phone number and an inquiry time for the clinic order named in the URL path. The reply
 * is reduced to an integer code.
 */
package me.garsavio.Common.request;

import android.content.Context;

import org.json.JSONObject;

public final class ClinicOrderPhoneRequest extends BasePostRequest {
    private String mTime;
    private String orderId;
    private String phone;

    public ClinicOrderPhoneRequest(String phone, String orderId, String time, OperationCallback callback) {
        super(callback);
        this.phone = phone;
        this.orderId = orderId;
        this.mTime = time;
    }

    @Override
    public final String buildUrlQuery() {
        return String.format("/api/clinic/order/%s/", new Object[]{this.orderId});
    }

    @Override
    protected final String[] getPostData() {
        return new String[]{"tel_no", this.phone, "inquiry_time", this.mTime};
    }

    /**
     * resultCode starts at 1 and is replaced only by an "error" value in the reply. A non-JSON
     * reply, a missing "error" key, or a non-int "error" all leave it at 1, since every exception
     * is caught.
     */
    @Override
    protected final OperationResult parseResponseString(Context context, String responseString) {
        int resultCode = 1;
        try {
            JSONObject object = new JSONObject(responseString);
            if (object.has("error")) {
                resultCode = object.getInt("error");
            }
        } catch (Exception e) {
        }
        return new OperationResult(resultCode);
    }
}
