// Stand-in for Mob ShareSDK's Platform: a share target. share() reports on the main thread,
// through the listener's error callback, that the platform's client is not installed.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    private static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    protected Platform(Context context) {}

    public void setPlatformActionListener(PlatformActionListener listener) { this.listener = listener; }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                l.onError(Platform.this, ACTION_SHARE,
                        new IllegalStateException("未安装客户端"));
            }
        });
    }

    /** Share fields under their obfuscated names: title, titleUrl, text, imageUrl, site, siteUrl. */
    public static class ShareParams {
        public String b;
        public String c;
        public String d;
        public String e;
        public String f;
        public String g;
        public String h;
    }
}
