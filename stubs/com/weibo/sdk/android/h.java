// Stand-in for Sina Weibo SDK 2.x's obfuscated WeiboDialogError (h): an error with a message.
package com.weibo.sdk.android;

public class h extends Exception {
    public h(String message) { super(message); }
}
