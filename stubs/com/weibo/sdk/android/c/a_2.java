// Stand-in for Sina Weibo SDK 2.x's obfuscated SsoHandler (c.a_2): Weibo sign-in is not rebuilt.
// authorize() reports through the listener's error callback that the Weibo client is not
// installed. a(int,int,Intent) = authorizeCallBack: it hands a sign-in answer that an activity
// result carries (extras with "access_token") back to the listener, and ignores other results.
package com.weibo.sdk.android.c;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.d_2;
import com.weibo.sdk.android.h;

public class a_2 {
    private d_2 listener;

    public a_2(Activity activity, b_2 weibo) {}

    public void authorize(d_2 listener) {
        this.listener = listener;
        listener.a(new h("未安装微博客户端"));
    }

    public void a(int requestCode, int resultCode, Intent data) {
        // Ignores requestCode; the SDK answers only its own request code.
        if (listener != null && resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra("access_token") != null) {
            listener.a(data.getExtras());
        }
    }
}
