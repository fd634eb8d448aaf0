/*
 * Receives a downloaded image for a Weibo share and writes it to a temp JPEG when there is one. It
 * then sends the stored status text through the Weibo SDK, with or without that file's path. The
 * helper's handler gets MSG_SHARE_SENT as soon as the request is issued, and WeiboRequestListener
 * never reports back to it. An IOException in the try block produces MSG_SHARE_FAILED instead.
 */
package me.garsavio.Common.Utility;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.garsavio.Common.net.ImageDownloadListener;

final class ImageShareCallback implements ImageDownloadListener {

	final ShareHelper shareHelper ;
	final String statusText;

	ImageShareCallback(ShareHelper shareHelper, String statusText) {
		this.shareHelper = shareHelper ;
		this.statusText = statusText;
	}

	/**
	 * Both validity checks return true unconditionally, whatever the URL.
	 */
	@Override
	public final boolean isValid() {
		return true;
	}

	@Override
	public final void imageDownloadStarted(String imageUrl) {

	}

	@Override
	public final boolean confirmIsValid(String imageUrl) {

		return true;
	}

	@Override
	public final void imageDownloaded(Bitmap bitmap, String imageUrl) {
		try {
			String imagePath = null;
			// A null bitmap leaves imagePath null, which selects the text-only call below.
			if (bitmap != null) {
				File imageFile = AppStorage.getTempImageFile();
				FileOutputStream fos = new FileOutputStream(imageFile);
				// The JPEG is written at quality 100; the FileOutputStream truncates any earlier
				// contents of the temp file.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				imagePath = imageFile.getAbsolutePath();
			}
			com.weibo.sdk.android.a_2 weibo = com.weibo.sdk.android.b.a_2.a(this.shareHelper.mActivity);
			com.weibo.sdk.android.a.a_2 api = new com.weibo.sdk.android.a.a_2(weibo);
			WeiboRequestListener reqListener = new WeiboRequestListener(this);
			
			/*weibo share*/
			if (imagePath == null) {
				api.a(this.statusText, "0.0", "0.0", reqListener);
			} else {
				api.a(this.statusText, imagePath, "0.0", "0.0", reqListener);
			}
			// This is sent right after the request is handed to the SDK, not when the request
			// completes.
			shareHelper.handler.sendEmptyMessage(ShareHelper.MSG_SHARE_SENT);
		} catch (IOException e) {
			e.printStackTrace();
			// The exception text travels to the handler in msg.obj.
			Message msg = new Message();
			msg.what = ShareHelper.MSG_SHARE_FAILED;
			msg.obj = e.toString();
            shareHelper.handler.sendMessage(msg);
		}
	}
}
