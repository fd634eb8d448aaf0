// Stand-in for Sina Weibo SDK 2.x's obfuscated Weibo class (b_2), the type of the app's Weibo
// field. Sign-in is not rebuilt; see c.a_2 (SsoHandler).
package com.weibo.sdk.android;

public class b_2 {
    b_2() {}
}
