/*
 * Shows the QZone failure toast; QZoneShareListener.onError posts it with runOnUiThread so
 * showToast runs on the UI thread.
 */
package me.garsavio.Common.Utility.SNSUtils;

final class ShareFailedToastRunnable implements Runnable {
    final QZoneShareListener parent;

    ShareFailedToastRunnable(QZoneShareListener shareListener) {
        parent = shareListener;
    }

    public final void run() {
    	parent.platform.showToast("分享失败");
    }
}
