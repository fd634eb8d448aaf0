package me.garsavio.Common.Utility;

import android.graphics.Bitmap;

import me.garsavio.Common.net.ImageDownloadListener;

/**
 * Forwards a downloaded image to WeChatShare.share(Bitmap) and accepts every URL.
 */
final class ShareImageCallback implements ImageDownloadListener
{
    ShareImageCallback(WeChatShare share)
    {
        wechatShare = share;
    }

    @Override
    public final boolean confirmIsValid(String s)
    {
        return true;
    }

    @Override
    public final void imageDownloadStarted(String s)
    {
    }

    /**
     * Sends the share once the image is downloaded.
     */
    @Override
    public final void imageDownloaded(Bitmap bitmap, String s)
    {
        wechatShare.share(bitmap);
    }

    @Override
    public final boolean isValid()
    {
        return true;
    }

    final WeChatShare wechatShare;
}
