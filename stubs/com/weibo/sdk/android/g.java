// Stand-in for Sina Weibo SDK 2.x's obfuscated WeiboException (g); a() = status code (-2 cancel).
package com.weibo.sdk.android;

public class g extends Exception {
    private final int statusCode;

    public g(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int a() { return statusCode; }
}
