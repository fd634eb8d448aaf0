// Stand-in for Sina Weibo SDK 2.x's SsoHandler (com.weibo.sdk.android.sso.SsoHandler), the
// unobfuscated name of c.a_2 that the app also uses; behaviour is c.a_2's.
package com.weibo.sdk.android.sso;

import android.app.Activity;

import com.weibo.sdk.android.b_2;

public final class SsoHandler extends com.weibo.sdk.android.c.a_2 {
    public SsoHandler(Activity activity, b_2 weibo) { super(activity, weibo); }
}
