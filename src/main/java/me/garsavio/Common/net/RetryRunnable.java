/*
 * Runs another upload round on the thread that executes it, using the application context of the
 * stored context.
 */
package me.garsavio.Common.net;

import android.content.Context;

final class RetryRunnable implements Runnable {
	RetryRunnable(MediaUploader host, Context context) {
		uploader = host;
		this.context = context;
	}

	final MediaUploader uploader;
	final Context context;

	@Override
	public void run() {
		uploader.uploadMedia(context.getApplicationContext());
	}		
}
