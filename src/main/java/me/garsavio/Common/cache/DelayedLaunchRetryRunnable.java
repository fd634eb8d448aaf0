/*
 * Performs the delayed retry: counts one more attempt on the shared manager, then sends a fresh
 * launch request.
 */
package me.garsavio.Common.cache;

final class DelayedLaunchRetryRunnable implements Runnable {
	final LaunchRetryRunnable retryTask;

	DelayedLaunchRetryRunnable(LaunchRetryRunnable retryTask) {
		this.retryTask = retryTask;
	}

	@Override
	public final void run() {
		this.retryTask.callback.manager.mRequestCount += 1;
		this.retryTask.callback.manager.startLaunchRequest();
	}
}
