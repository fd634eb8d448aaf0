/*
 * Passes the uploader's whole task list and the given error, which may be null, to the listener if
 * one is set.
 */
package me.garsavio.Common.net;

final class ListenerNotifyRunnable implements Runnable {
	ListenerNotifyRunnable(MediaUploader host, final Exception e) {
		uploader = host;
		error = e;
	}

	final MediaUploader uploader;
	final Exception error;

	@Override
	public void run() {	
		if (uploader.mListener != null) {
			uploader.mListener.onUploadReturn(uploader.mTasksList, error); 
		}
	}
}
