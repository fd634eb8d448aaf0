/*
 * Starts the launch request and reads back the index image list that LaunchResponseHandler
 * serializes to private storage. The package-private context, attempt count and scheduler are
 * shared with the response handler and the retry runnables, which count attempts and destroy the
 * scheduler when they are done.
 */
package me.garsavio.Common.cache;

import android.content.Context;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import me.garsavio.Common.net.OperationManager;
import me.garsavio.Common.request.LaunchRequest;

/**
 * [Cache Manager] Manager class for initial data and configurations
 *
 */

public final class LaunchRequestManager {
	public static final String INDEX_IMAGE_LIST_FILE = "IndexImageList";

	private static LaunchRequestManager manager = null;

	Context mContext;
	/**
	 * Counts attempts after the first; DelayedLaunchRetryRunnable increments it and the failure
	 * handler reads it to decide whether to retry.
	 */
	int mRequestCount = 0;
	OperationManager mScheduler;

	public LaunchRequestManager(Context context) {
		this.mContext = context;
	}

	public static LaunchRequestManager getInstance(Context context) {
		if (manager == null) {
			manager = new LaunchRequestManager(context);
		}

		return manager;
	}

	private OperationManager getScheduler() {
		if (mScheduler == null) {
			mScheduler = new OperationManager(mContext);
		}

		return mScheduler;
	}

	/**
	 * Never returns null: a missing file, a read error or a null stored object all yield a new
	 * empty list.
	 */
	public final List<LaunchRequest.IndexImage> getIndexImageUrls() {
		List<LaunchRequest.IndexImage> imageList = null;

		try {
			FileInputStream fis = mContext.openFileInput(INDEX_IMAGE_LIST_FILE);
			ObjectInputStream ois = new ObjectInputStream(fis);
			imageList = (List<LaunchRequest.IndexImage>) ois.readObject();
			ois.close();
			if (imageList != null) {
				return imageList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// if no list found or an error occurs, create an empty one.
		imageList = new ArrayList<LaunchRequest.IndexImage>();
		return imageList;
	}

	public final void startLaunchRequest() {
		LaunchRequest launchOperation = new LaunchRequest(new LaunchResponseHandler(this));
		// getScheduler builds a new scheduler if a previous response already destroyed and cleared
		// the old one.
		this.getScheduler().sendOperation(launchOperation);
	}

}
