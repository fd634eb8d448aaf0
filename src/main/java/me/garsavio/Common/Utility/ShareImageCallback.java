/*
 * Bridges an image download to a WeChatShare. When the image arrives, it hands the bitmap to the
 * share object, which sends it as a thumbnail.
 */
package me.garsavio.Common.Utility;

import android.graphics.Bitmap;

import me.garsavio.Common.net.ImageDownloadListener;

final class ShareImageCallback implements ImageDownloadListener
{
    ShareImageCallback(WeChatShare share)
    {
        wechatShare = share;
    }

    @Override
    public final boolean confirmIsValid(String url)
    {
        // Returning true accepts every URL, so no download is rejected by this callback.
        return true;
    }

    @Override
    public final void imageDownloadStarted(String url)
    {
    }

    @Override
    public final void imageDownloaded(Bitmap bitmap, String url)
    {
        // Called once the image loads; the share step scales this bitmap down to a thumbnail.
        wechatShare.share(bitmap);
    }

    @Override
    public final boolean isValid()
    {
        return true;
    }

    final WeChatShare wechatShare;
}
