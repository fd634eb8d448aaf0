// Stand-in for Sina Weibo SDK 2.x's Weibo (com.weibo.sdk.android.Weibo), the unobfuscated name of
// b_2 that the app also uses. The app key and redirect URL are not needed by the stand-in.
package com.weibo.sdk.android;

public final class Weibo extends b_2 {
    private Weibo() {}

    public static Weibo getInstance(String appKey, String redirectUrl) {
        // A new object on every call here; the SDK hands back a single shared instance.
        return new Weibo();
    }
}
