/*
 * Shows the QZone success toast; QZoneShareListener.onComplete posts it with runOnUiThread so
 * showToast runs on the UI thread.
 */
package me.garsavio.Common.Utility.SNSUtils;

final class ShareSucceedToastRunnable implements Runnable {
    final QZoneShareListener parent;

    ShareSucceedToastRunnable(QZoneShareListener shareListener) {
        parent = shareListener;
    }

    final public void run() {
    		parent.platform.showToast("分享成功");
    }
}
