// Stand-in for the old QQ "TAuth" SDK (com.tencent.tauth.TencentOpenAPI2): QQ sign-in and QZone
// share are not rebuilt. logIn answers the way the SDK does, with the "com.tencent.auth.BROWSER"
// broadcast, here carrying error "not_installed" and no token; sendStore reports onFail.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.http.Callback;

public final class TencentOpenAPI2 {
    static final int NOT_INSTALLED = -1;
    static final String NOT_INSTALLED_MSG = "未安装QQ";

    private TencentOpenAPI2() {}

    public static void logIn(Activity activity, String openId, String scope, String appId,
            String target, String callback, String pf, String unused) {
        Intent result = new Intent("com.tencent.auth.BROWSER");
        result.putExtra("error", "not_installed");
        result.putExtra("error_description", NOT_INSTALLED_MSG);
        activity.sendBroadcast(result);
    }

    public static void sendStore(Activity activity, String accessToken, String appId, String openId,
            String target, Bundle params, Callback callback, String pf) {
        if (callback != null) {
            callback.onFail(NOT_INSTALLED, NOT_INSTALLED_MSG);
        }
    }
}
