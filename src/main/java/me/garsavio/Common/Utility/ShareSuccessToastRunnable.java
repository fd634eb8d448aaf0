/*
 * Posted by SharePlatformListener through runOnUiThread; shows the success toast via the
 * listener's ShareHelper.
 */
package me.garsavio.Common.Utility;

final class ShareSuccessToastRunnable implements Runnable {

	final SharePlatformListener owner;
	ShareSuccessToastRunnable(SharePlatformListener listener){
		this.owner= listener;
	}
	
	@Override
	public final void run() {
		owner.shareHelper.showToast("分享成功");
	}
}
