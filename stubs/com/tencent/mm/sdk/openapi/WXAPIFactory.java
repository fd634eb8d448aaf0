// Stand-in for the old WeChat SDK's WXAPIFactory: share to WeChat is not rebuilt. The client it
// makes answers "WeChat is not installed" (supported API level 0) and sends nothing. handleIntent
// hands back only a response the intent itself carries (extra "_wxapi_baseresp_errcode").
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public final class WXAPIFactory {
    static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";

    private WXAPIFactory() {}

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalled();
    }

    private static final class NotInstalled implements IWXAPI {
        public boolean registerApp(String appId) { return false; }

        public boolean isWXAppInstalled() { return false; }

        public boolean isWXAppSupportAPI() { return false; }

        public int getWXAppSupportAPI() { return 0; }

        public boolean sendReq(BaseReq req) { return false; }

        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -2);
            handler.onResp(resp);
            return true;
        }
    }
}
