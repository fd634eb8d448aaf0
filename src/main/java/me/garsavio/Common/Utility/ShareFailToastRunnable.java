/*
 * Posted by SharePlatformListener through runOnUiThread; shows the failure toast via the
 * listener's ShareHelper.
 */
package me.garsavio.Common.Utility;

final class ShareFailToastRunnable implements Runnable {

	final SharePlatformListener owner ;
	ShareFailToastRunnable(SharePlatformListener listener){
		this.owner = listener;
	}
	
	@Override
	public final void run() {
		owner.shareHelper.showToast("分享失败");
	}
}
