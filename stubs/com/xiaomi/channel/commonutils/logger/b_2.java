// Stand-in for MiPush's obfuscated logger (b_2 = MyLog) that the in-tree
// com.xiaomi.push.service.a.a_2 calls; b(String) writes to the Android log.
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public final class b_2 {
    private b_2() {}

    public static void b(String msg) { Log.d("MiPush", msg); }
}
