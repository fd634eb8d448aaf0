// Stand-in for Sina Weibo SDK 2.x's obfuscated RequestListener (net.e): a() = onComplete,
// a(h) = onError.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.h;

public interface e {
    void a();

    void a(h error);
}
