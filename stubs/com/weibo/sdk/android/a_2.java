// Stand-in for Sina Weibo SDK 2.x's obfuscated Oauth2AccessToken (a_2): a token and its expiry.
// a() = isSessionValid (a token that has not expired), b() = getToken, d() = getExpiresTime (ms).
package com.weibo.sdk.android;

import android.text.TextUtils;

public final class a_2 {
    private final String token;
    private final long expiresTime;

    /** expiresIn: seconds from now, as the sign-in answer gives it. */
    public a_2(String token, String expiresIn) {
        this.token = token;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            // no expiry given: the token is not valid
        }
        this.expiresTime = System.currentTimeMillis() + seconds * 1000L;
    }

    public boolean a() { return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime; }

    public String b() { return token; }

    public long d() { return expiresTime; }
}
