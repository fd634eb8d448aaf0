// Stand-in for Sina Weibo SDK 2.x's obfuscated AccessTokenKeeper (b.a_2): a(Context) =
// readAccessToken, from the preferences the app writes after sign-in ("com_weibo_sdk_android":
// "token", "expiresTime"). With nothing stored the token is not valid.
package com.weibo.sdk.android.b;

import android.content.Context;
import android.content.SharedPreferences;

public final class a_2 {
    private a_2() {}

    public static com.weibo.sdk.android.a_2 a(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        long left = (sp.getLong("expiresTime", 0) - System.currentTimeMillis()) / 1000L;
        return new com.weibo.sdk.android.a_2(sp.getString("token", null), String.valueOf(Math.max(0, left)));
    }
}
