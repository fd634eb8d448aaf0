/*
 * Turns the end of an image download into one imageDownloaded call on the listener, passing the
 * bitmap, or null on failure.
 */
package me.garsavio.Common.image;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ImageDownloadListener;

final class ImageLoadCallback implements HttpOperation.OperationCallback {
	final ImageLoader loader;
	final ImageRequest request;
	final ImageDownloadListener listener;

	ImageLoadCallback(ImageLoader loader, ImageRequest request,
			ImageDownloadListener listener) {
		super();

		this.loader = loader;
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void operationExecutedFailed(HttpOperation op, Exception exception) {
		if (this.listener != null) {
			this.listener.imageDownloaded(null, request.getImageURL());
		}
	}

	@Override
	public void operationExecutedSuccess(HttpOperation op,
			HttpOperation.OperationResult result) {
		// A reported success that left no bitmap on the request is handled as a failure, so the
		// listener receives null.
		if (this.request.getImage() == null) {
			operationExecutedFailed(op, null);
		} else if (this.listener != null) {
			this.listener.imageDownloaded(request.getImage(),
					request.getImageURL());
		}
	}
}
