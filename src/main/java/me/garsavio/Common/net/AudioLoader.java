/*
 * Keeps one lazily created loader whose scheduler is built from the application context. It
 * reports success at once when a non-empty file is already at the local path, and otherwise queues
 * a download of the URL to that path with the same callback.
 */
package me.garsavio.Common.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import me.garsavio.Common.request2.FileDownloadRequest;

/**
 * 音频下载类
 */
public final class AudioLoader {

	protected static AudioLoader sAudioLoader = null;

	protected OperationManager mScheduler = null;

	/** 构造函数 */
	protected AudioLoader(Context context) {
		Context appContext = context.getApplicationContext();
		mScheduler = new OperationManager(appContext);
	}

	/** 得到单例 */
	public static AudioLoader sharedInstance(Context context) {
		// There is no locking, and only the context of the first call is used; later contexts are
		// ignored.
		if (sAudioLoader == null) {
			sAudioLoader = new AudioLoader(context);
		}
		return sAudioLoader;
	}

	/**
	 * 加载音频文件，先检查文件是否存在，若文件存在直接回调，否则先下载
	 * @param url - 音频下载URL
	 * @param localURI - 本地音频保存URI
	 * @param callback - 下载回调
	 */
	public final void loadAudio(String url, String localURI, HttpOperation.OperationCallback callback) {
		if (TextUtils.isEmpty(localURI)) {
			// A null or empty path fails at once, passing null for both the operation and the
			// exception.
			callback.operationExecutedFailed(null, null);
			return;
		}
		
		File file = new File(localURI);
		// A zero-length file counts as missing, so it is downloaded again.
		if (file.exists() && file.length() > 0) {
			callback.operationExecutedSuccess(null, null);
			return;
		}
		
		new FileDownloadRequest(
			url, localURI, 1, callback).sendOperation(mScheduler);
	}
}
