/*
 * Reports a finished round to the listener, if set, with the full task list and a null exception.
 */
package me.garsavio.Common.net;

final class SuccessNotifyRunnable implements Runnable {
	SuccessNotifyRunnable(MediaUploader host) {
		uploader = host;
	}

	final MediaUploader uploader;

	@Override
	public void run() {
		if (uploader.mListener != null) {
			uploader.mListener.onUploadReturn(uploader.mTasksList, null);
		}
	}
}
