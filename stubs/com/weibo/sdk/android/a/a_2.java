// Stand-in for Sina Weibo SDK 2.x's obfuscated StatusesAPI (a.a_2): posting to Weibo is not
// rebuilt. update a(text,lat,lon,listener) and upload a(text,imagePath,lat,lon,listener) report
// through the listener's error callback that Weibo is not available.
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.h;
import com.weibo.sdk.android.net.e;

public final class a_2 {
    public a_2(com.weibo.sdk.android.a_2 accessToken) {}

    public void a(String status, String lat, String lon, e listener) {
        listener.a(new h("微博暂不可用"));
    }

    public void a(String status, String imagePath, String lat, String lon, e listener) {
        listener.a(new h("微博暂不可用"));
    }
}
