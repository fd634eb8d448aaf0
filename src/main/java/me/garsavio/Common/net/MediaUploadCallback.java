package me.garsavio.Common.net;

import android.content.Context;

import java.util.Collection;

import me.garsavio.Common.request2.FileUploadRequest;

/**
 * Handles the end of one item's upload. It writes the returned path, or the failure marker, into
 * that item's uploadedUrl and then calls the service again on the whole collection. The service
 * then picks the next item that has no URL, so items go up one at a time until none is left.
 */
final class MediaUploadCallback implements HttpOperation.OperationCallback {

	MediaUploadCallback(MediaUploadService.MediaItem item, 
			Collection items, MediaUploadService.MediaUploadListener listener, Context context) {
		this.item = item;
		this.items = items;
		this.listener = listener;
		this.context = context;
	}
	
	final MediaUploadService.MediaItem item;
	final MediaUploadService.MediaUploadListener listener;
	final Collection items;
	final Context context;
	
	@Override
	public void operationExecutedFailed(HttpOperation operation,
			Exception exception) {
		item.uploadedUrl = MediaUploadService.sFailedURL;
		MediaUploadService.uploadMedia(items, listener, context);
	}

	@Override
	public void operationExecutedSuccess(HttpOperation operation,
			HttpOperation.OperationResult result) {
		if (result != null) {
			// Only result data that is an UploadResult counts as success. A null result or any
			// other data type stores the failure marker, which is non-empty, so the item is not
			// picked again.
			if (result.getData() != null && result.getData() instanceof FileUploadRequest.UploadResult) {
				FileUploadRequest.UploadResult res =
						(FileUploadRequest.UploadResult)result.getData();
				item.uploadedUrl = res.mFilePath;
			} else {
				item.uploadedUrl = MediaUploadService.sFailedURL;
			}			
		} else {
			item.uploadedUrl = MediaUploadService.sFailedURL;
		}
		MediaUploadService.uploadMedia(items, listener, context);
	}

}
