package com.bralenix.sms.pay;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the plain query strings and form parameter lists sent to the payment server. Values are
 * concatenated as they are, with no URL encoding, so a value containing '&' or '=' changes the
 * fields the server sees.
 */
public final class RequestBuilder {

    /**
     * Generate pay request
     */
    public static String buildPayRequest(String pseudoIMSI, int payMode,
            String requestID, String IMEI, String AppID, String AppChargeID,
            int testAppFlag, String prepareID, String IntFVer,
            String channelId, String notifyUrl, String reservedInfo,
            String Aes) {
        String requestString = null;
        try {
            // The mandatory fields come first. A null value is written as the text "null" and is
            // not skipped.
            requestString = "pseudoIMSI=" + pseudoIMSI + "&payMode=" + payMode
                    + "&requestId=" + requestID + "&IMEI=" + IMEI + "&AppID="
                    + AppID + "&AppChargeID=" + AppChargeID + "&testAppFlag="
                    + testAppFlag + "&";
            // Optional fields are added only when they are non-null. Each one ends with '&', so
            // the string always ends with the Aes field.
            if (prepareID != null) {
                requestString = requestString + "prepareID=" + prepareID + "&";
            }
            if (IntFVer != null) {
                requestString = requestString + "IntFVer=" + IntFVer + "&";
            }
            if (channelId != null) {
                requestString = requestString + "channelId" + "=" + channelId
                        + "&";
            }
            if (notifyUrl != null) {
                requestString = requestString + "notifyUrl" + "=" + notifyUrl
                        + "&";
            }
            if (reservedInfo != null) {
                requestString = requestString + "reservedInfo" + "="
                        + reservedInfo + "&";
            }
            // Aes is appended last with no trailing '&'.
            requestString = requestString + "Aes=" + Aes;
        } catch (Exception e) {
            // String concatenation does not throw here, so this branch is not reached in practice.
            throw new IllegalArgumentException("analysisRequest error");
        }

        return requestString;
    }

    /**
     * Generate sms request
     */
    public static String buildSmsRequest(String mobile, String transactionId,
            String sig) {
        String requestString = null;
        try {
            // clientType is fixed at 1 for every SMS request.
            requestString = "sendMobile=" + mobile + "&transactionID="
                    + transactionId + "&clientType=1&sig=" + sig;
        } catch (Exception e) {
            throw new IllegalArgumentException("analysisRequest error");
        }

        return requestString;
    }

    /**
     * Generate validate-pay request
     */
    public static String buildValidatePayRequest(String apSecret,
            String pseudoIMSI, String IMEI, String appID, String packageName,
            String appChargeID, String transactionID, String validCode,
            String validPayPass, String IntFVer, String channelId,
            String requestId, String Aes) {
        String requestString = null;
        try {
            // Nulls among these leading fields are written as "null". Only the later fields are
            // optional.
            requestString = "apSecret=" + apSecret + "&pseudoIMSI="
                    + pseudoIMSI + "&IMEI=" + IMEI + "&appID=" + appID
                    + "&packageName=" + packageName + "&appChargeID="
                    + appChargeID + "&transactionID=" + transactionID
                    + "&validCode=" + validCode + "&";
            if (validPayPass != null) {
                // The key is spelled "validpayPass" with a lowercase p, which differs from the
                // parameter name. Keep the key as it is if the server expects it.
                requestString = requestString + "validpayPass=" + validPayPass
                        + "&";
            }
            if (IntFVer != null) {
                requestString = requestString + "IntFVer=" + IntFVer + "&";
            }
            if (channelId != null) {
                requestString = requestString + "channelId=" + channelId + "&";
            }
            if (requestId != null) {
                requestString = requestString + "requestId=" + requestId + "&";
            }
            requestString = requestString + "Aes=" + Aes;
        } catch (Exception e) {
            throw new IllegalArgumentException("analysispayRequest error");
        }

        return requestString;
    }

    /**
     * Returns a single-entry list with the pair "api" = api. buildApiQuery builds the identical
     * list.
     */
    public static List<NameValuePair> buildApiParams(String api) {
        List<NameValuePair> params = null;
        try {
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("api", api));
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }

        return params;
    }

    public static List<NameValuePair> buildApiQuery(String api) {
        List<NameValuePair> query = null;
        try {
            query = new ArrayList<NameValuePair>();
            query.add(new BasicNameValuePair("api", api));
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }

        return query;
    }
}
