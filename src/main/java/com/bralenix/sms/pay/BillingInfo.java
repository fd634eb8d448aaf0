package com.bralenix.sms.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed reply to an order enquiry. When parsing succeeds, resultCode is 0; otherwise resultCode
 * and resultDesc describe the server error or the parse failure.
 */
public final class BillingInfo {
    public String chargeName = null;
    public String chargePrice = null;
    public String chargeDesc = null;
    public String chargeType = null;
    public String appName = null;
    public String chargeUrlPrefix = null;
    public String transactionId = null;
    public String validCode = null;
    public String chargeMobile = null;
    public String apName = null;
    public String accessNo = null;
    public String smsContent = null;
    public String smsFee = null;
    public String orderSn = null;
    public String payCode = null;
    public String payTimestamp = null;
    public String payUrl = null;
    public String orderId = null;
    public int resultCode = 0;
    public String resultDesc = null;
    
    public BillingInfo(String billingInfo) {
        parseBillingEnquire(billingInfo);
    }
    
    /**
     * Returns -1 for null input or for an error reply, and 0 otherwise. The constructor ignores
     * the return value; callers check resultCode instead.
     */
    private int parseBillingEnquire(String billingInfo) {
        int ret = -1;

        if (billingInfo != null) {
            try {    
                // getString throws if any key is missing, so a reply lacking even one field is
                // treated as an error reply. Fields already read before that point keep their
                // values.
                JSONObject jsonObj = new JSONObject(billingInfo);
                chargeName = jsonObj.getString("chargeName");
                chargePrice = jsonObj.getString("chargePrice");
                chargeDesc = jsonObj.getString("chargeDesc");
                chargeType = jsonObj.getString("chargeType");
                appName = jsonObj.getString("appName");
                chargeUrlPrefix = jsonObj.getString("chargeUrlPrefix");
                // The JSON key is "transactionID" with capital ID. validCode is not read here; it
                // is filled in later from the SMS.
                transactionId = jsonObj.getString("transactionID");
                chargeMobile = jsonObj.getString("chargeMobile");
                apName = jsonObj.getString("apName");
                accessNo = jsonObj.getString("accessNo");
                smsContent = jsonObj.getString("smsContent");
                smsFee = jsonObj.getString("smsFee");
                orderSn = jsonObj.getString("orderSn");
                // Pay code, its time and the pay address serve the verify request; the order id
                // comes with a finished payment.
                payCode = jsonObj.optString("payCode", null);
                payTimestamp = jsonObj.optString("payTimestamp", null);
                payUrl = jsonObj.optString("payUrl", null);
                orderId = jsonObj.optString("orderId", null);
                
                resultCode = 0;
            } catch (JSONException ex) {
                try {
                    // Second attempt: parse the reply as an error object with "result" and
                    // "resultDesc". A non-numeric result throws NumberFormatException, which is
                    // not caught here.
                    JSONObject jsonObj = new JSONObject(billingInfo);
                    resultCode = Integer.parseInt(jsonObj.getString("result"));
                    resultDesc = jsonObj.getString("resultDesc");
                    return ret;
                } catch (JSONException e1) {
                    // 999 marks input that matches neither shape, or is not JSON at all.
                    resultCode = 999;
                    resultDesc = new String("billingEnquireAnalysis  error");
                }
            }
            ret = 0;
        }

        return ret;
    }
}
