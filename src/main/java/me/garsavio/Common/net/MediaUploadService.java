/*
 * Uploads media items one at a time through a lazily created shared scheduler. Each call finds the
 * first item with no uploadedUrl and sends it, and the upload callback calls uploadMedia again
 * when that upload ends. When no unsent item remains, items holding the failure marker are reset
 * to null. The listener then gets the collection and one FailedUploadException if any item failed,
 * or null otherwise. Image items are scaled first, and the scaled file is sent when scaling
 * returns a result.
 */
package me.garsavio.Common.net;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.garsavio.Common.Utility.BitmapUtil;
import me.garsavio.Common.request2.FileUploadRequest;

/**
 * 该类完成媒体（音频和图片）上传的功能。
 * 
 */
public final class MediaUploadService {
	
	public interface MediaUploadListener {
		public void onUploadReturn(Collection<MediaItem> items, Exception exception);
	}

	public final static class MediaItem {
		public String path; // 本地文件路径
		public String uploadedUrl; // 上传后返回的网络URL
		public int contentType; // 上传数据类型
		public int width; // 图片宽度
		public int height; // 图片高度

		public MediaItem(String localPath, int type) {
			if (localPath.startsWith("file://")) {
				path = localPath.substring("file://".length());
			} else {
				path = localPath;
			}
			contentType = type;
			uploadedUrl = null;
		}
	}

	public static final class FailedUploadException extends Exception {
		private static final long serialVersionUID = 1543572223936819649L;
	}
	
	protected OperationManager mScheduler = null;
	/**
	 * Stored in uploadedUrl for a failed item. Because it is non-empty, the item is not chosen
	 * again in the same round.
	 */
	protected final static String sFailedURL = "failed_url";

	protected static MediaUploadService sInstance = null;

	protected static MediaUploadService sharedInstance() {
		if (sInstance == null) {
			sInstance = new MediaUploadService();
		}
		return sInstance;
	}

	public static void uploadMedia(
			final Collection<MediaItem> items, 
			final MediaUploadListener listener,
			final Context context) {
		MediaItem uploadItem = null;
		for (MediaItem item : items) {
			// A null or empty uploadedUrl means not yet sent. An empty collection goes straight to
			// the listener with a null exception.
			if (TextUtils.isEmpty(item.uploadedUrl)) {
				uploadItem = item;
				break;
			}
		}
		if (uploadItem == null) {
			Exception e = null;
			for (MediaItem item : items) {
				// Every uploadedUrl is non-empty here, so equals is called on a non-null string.
				if (item.uploadedUrl.equals(sFailedURL)) {
					item.uploadedUrl = null;
					// Only one exception is created, however many items failed.
					if (e == null) {
						e = new FailedUploadException();
					}
				}
			}
			listener.onUploadReturn(items, e);

		} else {			
			String contentType = "";
			String uploadPath = uploadItem.path;
			
			// 119 为音频类型，67 为图片类型
			if (uploadItem.contentType == 119) {
				contentType = "audio";
			} else if (uploadItem.contentType == 67) {
				contentType = "image";
				// The image is scaled to fit 768 by 1024. If scaling returns null, the original
				// path is uploaded. Type codes other than 119 and 67 are sent with an empty
				// content type.
				BitmapUtil.ScaledImageInfo info =
						BitmapUtil.scaleImageToWithSize(uploadItem.path, 768, 1024);
				if (info != null) {
					uploadPath = info.imageUri;
				}
			}
			FileUploadRequest upReq = new FileUploadRequest(
					contentType, uploadPath, 
						new MediaUploadCallback(uploadItem, items, listener, context));
			upReq.sendOperation(sharedInstance().getScheduler(context));
		}
	}
	
	public static void uploadOneMedia(Context context, MediaItem item, MediaUploadListener listener) {
		List<MediaItem> items = new ArrayList<MediaItem>();
		items.add(item);
		MediaUploadService.uploadMedia(items, listener, context);
	}
	
	protected final OperationManager getScheduler(Context context) {
		if (mScheduler == null) {
			Context appContext = context.getApplicationContext();
			mScheduler = new OperationManager(appContext);
		}	
		return mScheduler;
	}
}
