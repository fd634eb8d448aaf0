// Stand-in for the old QQ "TAuth" SDK (com.tencent.tauth.TencentOpenAPI): the openid look-up
// needs QQ's server, so it reports onFail.
package com.tencent.tauth;

import com.tencent.tauth.http.Callback;

public final class TencentOpenAPI {
    private TencentOpenAPI() {}

    public static void openid(String accessToken, Callback callback) {
        callback.onFail(TencentOpenAPI2.NOT_INSTALLED, TencentOpenAPI2.NOT_INSTALLED_MSG);
    }
}
