/*
 * Tells the listener, if set, that tasks are still pending after the retry limit, passing the task
 * list and a new RetryLimitException.
 */
package me.garsavio.Common.net;

final class RetryLimitNotifyRunnable implements Runnable {
	RetryLimitNotifyRunnable(MediaUploader host) {
		uploader = host;
	}

	final MediaUploader uploader;

	@Override
	public void run() {
		if (uploader.mListener != null) {
			uploader.mListener.onUploadReturn(
					uploader.mTasksList, new MediaUploader.RetryLimitException());
		}
	}
}
