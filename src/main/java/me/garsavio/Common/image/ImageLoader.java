/*
 * A process-wide singleton that serves images from a BitmapCache or, when the cache has no copy,
 * schedules a download through an OperationManager. loadImage first drops requests whose listener
 * is no longer valid, then tries the cache, then maps the URL to a local file. It then sends a
 * download request carrying the store, the request, the target size and an ImageLoadCallback, and
 * afterwards reports that the download started. The showImage variants measure a WebImageView and
 * load its URL at that size, with the view itself as the listener unless another listener is
 * given.
 */
package me.garsavio.Common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.cache.DeviceSetting;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.net.ImageDownloadListener;
import me.garsavio.Common.net.OperationManager;

public final class ImageLoader {

	private static ImageLoader instance = null;
	private BitmapCache mStore;

	protected OperationManager mScheduler = null;
	
	private ImageLoader(Context context) {
		DeviceSetting ds = DeviceSetting.getDeviceSetting(context);
		mStore = new BitmapCache(ds.getLoadingImageUrl(), ds.getIndexImageUrl());
		// The scheduler is given the application context rather than the context that was passed
		// in.
		this.mScheduler = new OperationManager(context.getApplicationContext());
	}

	/**
	 * The first caller's context builds the loader; later contexts are ignored.
	 */
	public static ImageLoader getInstance(Context context) {
		if (ImageLoader.instance == null) {
			ImageLoader.instance = new ImageLoader(context);
		}
		return ImageLoader.instance;
	}
	
	/**
	 * No listener is given and the height is -1. With no listener, loadImageFromCache never
	 * reports a hit, so this always goes on to schedule a download.
	 */
	public void loadImage(final String url, final int priority, final int width) {
		ImageRequest request = new ImageRequest(url, false,	true);
		loadImage(null, request, priority, width, -1);
	}
	
	public void loadImage(ImageDownloadListener listener, ImageRequest request, int priority, int width, int height) {
		if (listener != null && !listener.isValid()) {
			return;
		}
		
		boolean cached = this.loadImageFromCache(request, width, height, listener);
		if (cached) {
			return;
		}
		
		// If no local path can be made, the listener receives null and nothing is sent.
		File f = AppStorage.getImageFile(HostConfig.getLocalMediaFileName(request.getImageURL()));
		if (f == null || TextUtils.isEmpty(f.getAbsolutePath())) {
			if (listener != null) {
				listener.imageDownloaded(null, request.getImageURL());
			}
			return;
		}

		// The name is fully qualified because it clashes with this package's ImageRequest.
		me.garsavio.Common.request2.ImageRequest apirequest = new me.garsavio.Common.request2.ImageRequest(
				request.getImageURL(), f.getAbsolutePath(), priority, this.mStore, request, width, height, new ImageLoadCallback(this, request, listener));
		apirequest.sendOperation(this.mScheduler);
		if (listener != null) {
			listener.imageDownloadStarted(request.getImageURL());
		}
	}

	public boolean loadImageFromCache(ImageRequest request, int width, int height, ImageDownloadListener listener) {
		// Returns true only when a bitmap was found and a valid listener was given; that listener
		// then receives the bitmap at once.
		Bitmap b = this.mStore.getBitmap(request, width, height, false);

		if (b != null && listener != null && listener.isValid()) {
			listener.imageDownloaded(b, request.getImageURL());
			return true;
		}
		return false;
	}

	/**
	 * The path is used directly as the cache key and file.
	 */
	public Bitmap loadLocalImage(String path, int width, int height) {
		return this.mStore.getBitmap(path, width, height);
	}

	public void showImage(WebImageView webImage) {
		// Caching is requested by default.
		this.showImage(webImage, true);
	}

	/**
	 * Loads the view's image at its measured size and reports the result to
	 * the given listener.
	 */
	public void showImage(WebImageView webImage, ImageDownloadListener listener) {
		// An unspecified size makes the width and height the view's natural size and not its
		// laid-out size.
		webImage.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		ImageRequest request = new ImageRequest(webImage.getImageURL(),
				webImage.isNeedEncrypt(), true);

		this.loadImage(listener, request, -1, webImage.getMeasuredWidth(),
				webImage.getMeasuredHeight());
	}

	/**
	 * Loads the view's image at its measured size; the view itself receives
	 * the result.
	 */
	public void showImage(WebImageView webImage, boolean needCache) {
		// Measures with an unspecified size, as the listener variant does, so the natural size is
		// used.
		webImage.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		ImageRequest request = new ImageRequest(webImage.getImageURL(),
				webImage.isNeedEncrypt(), needCache);

		this.loadImage(webImage, request, -1, webImage.getMeasuredWidth(),
				webImage.getMeasuredHeight());
	}
}
