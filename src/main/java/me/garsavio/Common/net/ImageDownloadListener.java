package me.garsavio.Common.net;

import android.graphics.Bitmap;

/**
 * Callers implement this to receive image downloads and to reject results meant for a URL they no
 * longer show.
 */
public interface ImageDownloadListener {
	/**
	 * 是否是有效的
	 * @return true，该代理对象是有效的；false，该代理对象是失效的
	 */
	public abstract boolean isValid();
	
	/**
	 * 是否接受该图片
	 * @param url - 图片的URL地址
	 * @return true，接受；false，不接受
	 */
	public abstract boolean confirmIsValid(String url);
	
	/**
	 * 图片下载完成的回调
	 * @param bitmap - 下载的图片对象
	 * @param urlString - 该图片URL地址
	 */	
	public abstract void imageDownloaded(Bitmap bitmap, String urlString);
	
	/**
	 * 开始下载图片的通知
	 * @param urlString - 图片的URL地址
	 */
	public abstract void imageDownloadStarted(String urlString);
}
