// Stand-in for Mob ShareSDK (cn.sharesdk.framework.ShareSDK): share is not rebuilt. The app calls
// only the obfuscated initSDK a(Context) and stopSDK b(Context); there is nothing to start.
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {
    private ShareSDK() {}

    public static void a(Context context) {}

    public static void b(Context context) {}
}
