/*
 * Runs on the main thread after the splash delay: it opens the main route with CLEAR_TOP, then
 * finishes the splash activity it reaches through the delay task.
 */
package me.garsavio.Common.Activities.Guide;

import android.content.Intent;

import me.garsavio.G7Annotation.router.Router;

final class MainLauncherTask implements Runnable {
	final LoadedImageDelayTask delayTask;
	
	MainLauncherTask(LoadedImageDelayTask delayTask) {
		this.delayTask = delayTask;
	}
	
	@Override
	public final void run() {
		Router.openWithFlags(delayTask.activity, 
				"garsavio://main/", Intent.FLAG_ACTIVITY_CLEAR_TOP);
		delayTask.activity.finish();
	}
}
