/*
 * An in-memory map from image file paths to weakly held decoded bitmaps, backed by image files on
 * disk. Building the cache deletes temp image files older than seven days, except the files for
 * the loading and index image URLs. getBitmap returns a bitmap that is still held in the map, and
 * otherwise decodes the file at the requested size and stores a weak reference to it. Because the
 * references are weak, the garbage collector may drop bitmaps, and they are then decoded again
 * from disk.
 */
package me.garsavio.Common.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.Utility.BitmapUtil;
import me.garsavio.Common.net.HostConfig;

/**
 * Cache of bitmaps.
 */
public final class BitmapCache {
	public static final String IMAGE_FILE_FORMAT = "%X_%d.%s";
	/**
	 * Seven days in milliseconds, which is 604,800,000.
	 */
	private static final long EXPIRE_DURATION = (1000L * 60 * 60 * 24 * 7);

	private String loadingImageUrl;
	private String indexImageUrl;
	private LinkedHashMap<String, WeakReference<Bitmap>> bitmapCache = new LinkedHashMap<String, WeakReference<Bitmap>>();

	public BitmapCache(String loadingImageUrl, String indexImageUrl) {
		this.loadingImageUrl = loadingImageUrl;
		this.indexImageUrl = indexImageUrl;
		this.clearExpiredFiles();
	}



	private void clearExpiredFiles() {
		File tempImagePath = AppStorage.getTempImagePath();
		// Creates the directory if needed. listFiles can still return null, for example on an I/O
		// error, which the check below handles.
		tempImagePath.mkdirs();

		long expireTime = System.currentTimeMillis() - EXPIRE_DURATION;
		File[] files = tempImagePath.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.lastModified() < expireTime) {
					// The files for the loading and index images are kept even when they are old.
					if (f.getName().equals(HostConfig.getLocalMediaFileName(this.loadingImageUrl))) {
						continue;
					} else if (f.getName().equals(HostConfig.getLocalMediaFileName(this.indexImageUrl))) {
						continue;
					}

					f.delete();
				}
			}
		}
	}

	/**
	 * Maps the request URL to its local file name through HostConfig, giving the same path the
	 * downloader writes to.
	 */
	public static File createImageFile(ImageRequest request) {
		return AppStorage.getImageFile(HostConfig.getLocalMediaFileName(request.getImageURL()));
	}

	public Bitmap getBitmap(String fileName, int width, int height) {
		return this.getBitmap(fileName, width, height, false);
	}

	public Bitmap getBitmap(String fileName, int width, int height,
			boolean toClipRect) {
		WeakReference<Bitmap> weakRef = this.bitmapCache.get(fileName);
		Bitmap bitmap = null;
		File f = new File(fileName);
		if (weakRef != null && weakRef.get() != null) {
			bitmap = weakRef.get();
		} else {
			// A missing file returns null without touching the map.
			if (!f.exists()) {
				return null;
			}

			try {
				// Any Throwable from decoding, including OutOfMemoryError, is printed and leaves
				// the bitmap null.
				bitmap = BitmapUtil.decodeFile(fileName, width, height);
				if (bitmap != null) {
					this.bitmapCache.put(fileName, new WeakReference<Bitmap>(
							bitmap));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	public Bitmap getBitmap(ImageRequest request, int width, int height) {
		return this.getBitmap(request, width, height, false);
	}

	public Bitmap getBitmap(ImageRequest request, int width, int height,
			boolean toClipRect) {
		// Using the absolute path as the key lets URL-based and path-based calls share the same
		// entries.
		File f = createImageFile(request);
		return this.getBitmap(f.getAbsolutePath(), width, height,
				toClipRect);
	}

	public void putBitmap(String fileName, Bitmap bitmap) {
		// A null bitmap or an empty file name is ignored.
		if (bitmap != null && !TextUtils.isEmpty(fileName)) {
			this.bitmapCache.put(fileName, new WeakReference<Bitmap>(bitmap));
		}
	}
}
