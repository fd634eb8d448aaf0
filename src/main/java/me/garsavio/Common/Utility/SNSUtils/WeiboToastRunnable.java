/*
 * Shows a Weibo result toast on the activity of the platform that owns the listener;
 * WeiboShareListener.showToast posts it with runOnUiThread after resolving the message text.
 */
package me.garsavio.Common.Utility.SNSUtils;

import android.widget.Toast;

final class WeiboToastRunnable implements Runnable {
    final SinaWeiboSharePlatform.WeiboShareListener parent;
    final String message;

    WeiboToastRunnable(SinaWeiboSharePlatform.WeiboShareListener weiboShareListener, String mMessage) {
        parent = weiboShareListener;
        message = mMessage;
	}

	@Override
	public final void run() {
		Toast.makeText(parent.outer().fragmentActivity, message, Toast.LENGTH_SHORT)
				.show();
	}
}
