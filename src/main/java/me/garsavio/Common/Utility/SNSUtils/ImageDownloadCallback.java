/*
 * Bridges an image download back to a share platform: when the loader hands over the bitmap, it
 * goes to that platform's shareWithImageBitmap, and both validity checks always answer true.
 */
package me.garsavio.Common.Utility.SNSUtils;

import android.graphics.Bitmap;

import me.garsavio.Common.net.ImageDownloadListener;

final class ImageDownloadCallback implements ImageDownloadListener {
    final SharePlatform platform;

    ImageDownloadCallback(SharePlatform plf) {
        platform = plf;
    }

    public final boolean confirmIsValid(String url) {
        return true;
    }

    public final void imageDownloadStarted(String url) {
    }

    public final void imageDownloaded(Bitmap bitmap, String url) {
        platform.shareWithImageBitmap(bitmap);
    }

    public final boolean isValid() {
        return true;
    }
}
