/*
 * Runs on a background thread and only schedules MainLauncherTask on the main looper two seconds
 * later, so the launch and finish happen on the UI thread.
 */
package me.garsavio.Common.Activities.Guide;

import android.os.Handler;

final class LoadedImageDelayTask implements Runnable {
	final ShowLoadedImageActivity activity;
	
	LoadedImageDelayTask(ShowLoadedImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		new Handler(activity.getMainLooper()).postDelayed(new MainLauncherTask(this), 2000);
	}
}
