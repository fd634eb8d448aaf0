/*
 * Carries the URL and the cache and encryption flags of one image load, plus the decoded bitmap
 * once one is set.
 */
package me.garsavio.Common.image;

import android.graphics.Bitmap;

public final class ImageRequest {
	private boolean needCache;
	private boolean needEncrypt;

	private String imageURL;
	/**
	 * Stays null until setImage is called; ImageLoadCallback treats a null here after a reported
	 * success as a failed load.
	 */
	private Bitmap bitmap;

	public ImageRequest(String url) {
		// The one-argument form sets encryption on and caching off, unlike the loader's own
		// requests, which set caching on.
		this(url, true, false);
	}

	public ImageRequest(String url, boolean needEncrypt, boolean needCache) {
		this.imageURL = url;
		this.needCache = needCache;
		this.needEncrypt = needEncrypt;
	}

	public Bitmap getImage() {
		return this.bitmap;
	}

	public String getImageURL() {
		return this.imageURL;
	}

	public boolean isNeedEncrypt() {
		return this.needEncrypt;
	}

	public boolean needCache() {
		return this.needCache;
	}

	public void setImage(Bitmap bmp) {
		this.bitmap = bmp;
	}

	public void setImageURL(String url) {
		this.imageURL = url;
	}

	public void setNeedCache(boolean cache) {
		this.needCache = cache;
	}

	public void setNeedEncrypt(boolean encrypt) {
		this.needEncrypt = encrypt;
	}
}
