/*
 * Runs on a short-lived thread only to post the actual retry onto the main looper after a 300000
 * ms (five-minute) delay.
 */
package me.garsavio.Common.cache;

import android.os.Handler;

final class LaunchRetryRunnable implements Runnable {
	final LaunchResponseHandler callback;

	LaunchRetryRunnable(LaunchResponseHandler callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		Handler handler = new Handler(this.callback.manager.mContext.getMainLooper());
		handler.postDelayed(new DelayedLaunchRetryRunnable(this), 300000L);
	}
}
