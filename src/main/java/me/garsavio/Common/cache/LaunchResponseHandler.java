/*
 * Handles the launch response. On success it stores several config values, may trigger a daily
 * request, saves the index image list for getIndexImageUrls and tears down the scheduler. On
 * failure it either schedules a retry or gives up.
 */
package me.garsavio.Common.cache;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.LaunchRequest;
import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;

final class LaunchResponseHandler implements HttpOperation.OperationCallback {
	final LaunchRequestManager manager;

	LaunchResponseHandler(LaunchRequestManager manager) {
		this.manager = manager;
	}

	@Override
	public final void operationExecutedFailed(HttpOperation op, Exception exception) {
		Thread retryThread = new Thread(new LaunchRetryRunnable(this));

		// The count starts at 0, so attempts run at counts 0, 1 and 2; only failures at counts 0
		// and 1 schedule a retry.
		if (manager.mRequestCount < 2) {
			retryThread.start();
		} else {
			// if this request fails after 3 attempts, destroy scheduler.
			manager.mScheduler.destroy();
			manager.mScheduler = null;
		}
	}

	@Override
	public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult result) {
		// Null data is treated as a failure, so it also uses up a retry.
		LaunchRequest.LaunchData resp = (LaunchRequest.LaunchData) result.getData();
		if (resp == null) {
			this.operationExecutedFailed(op, null);
			return;
		}

		if (resp.getCyAct() != null) {
			PreferenceUtils.set(manager.mContext, "t10",
					resp.getCyAct().toJSONObject().toString());
		}

		if (resp.isForceDailyRequest()) {
			DailyRequestManager.getInstance(manager.mContext).getNewDailyRequest(true);
		}

		// store the server's VIP flag unless VIP is already enabled in the app
		if (!GarsavioApp.getInstance().isVipEnabled()) {
			PreferenceUtils.set(manager.mContext, "p8", resp.isVipEnabled());
		}


		// write current index image list to local storage
		try {
			FileOutputStream fos = manager.mContext.openFileOutput(LaunchRequestManager.INDEX_IMAGE_LIST_FILE,
					Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			// Replaces the file that LaunchRequestManager.getIndexImageUrls reads; write errors
			// are only logged.
			oos.writeObject(resp.getIndexImages());
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// **remember to destroy scheduler
		manager.mScheduler.destroy();
		// Clearing the field lets getScheduler build a new scheduler for any later launch request.
		manager.mScheduler = null;
	}

}
