/*
 * Runs one upload round on whichever thread executes it, which for startUpload is a new thread,
 * using the application context.
 */
package me.garsavio.Common.net;

import android.content.Context;

final class UploadRunnable implements Runnable {
	UploadRunnable(MediaUploader host, Context context) {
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
