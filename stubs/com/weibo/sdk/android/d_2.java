// Stand-in for Sina Weibo SDK 2.x's obfuscated WeiboAuthListener (d_2): a(Bundle) = onComplete,
// a(h) = onError, a() = onCancel, a(g) = onWeiboException.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface d_2 {
    void a(Bundle values);

    void a(h error);

    void a();

    void a(g exception);
}
