// Stand-in for Mob ShareSDK's QZone platform (cn.sharesdk.tencent.qzone.QZone): share to QZone is
// not rebuilt; share() reports "not installed" (see Platform).
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public final class QZone extends Platform {
    public QZone(Context context) { super(context); }

    public static final class ShareParams extends Platform.ShareParams {
    }
}
