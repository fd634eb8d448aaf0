// Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi): share to WeChat is not
// rebuilt. The client API the app calls; WXAPIFactory's stand-in reports WeChat as not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
