// Stand-in for the CCIT security SDK (SDKService) under the Telecom SMS-pay code: its licence and
// certificate server is not rebuilt. InitSDK always refuses (SECSDK_CERT_ERR: no valid
// certificate), and Encrypt, which needs an initialised SDK, throws.
package com.ccit.SecureCredential.agent.sdk;

import android.content.Context;

import com.ccit.SecureCredential.agent.bean.SDKErrorCode;

public final class SDKService {
    public SDKService(Context context) {}

    public int InitSDK(String appId, String key, int timeoutMillis, boolean test) {
        return SDKErrorCode.SECSDK_CERT_ERR;
    }

    public static String Encrypt(String data) {
        throw new IllegalStateException("CCIT SDK is not initialised: the licence was refused");
    }
}
