/*
 * Handles the result of an image download started from the web view activity. It closes the
 * "downloading" dialog, then opens the locally saved copy in an image viewer or, failing that,
 * opens the original URL.
 */
package me.garsavio.Common.Activities.Base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.Utility.PhoneUtils;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.net.ImageDownloadListener;

final class ImageDownloadCallback implements ImageDownloadListener {
	final String url;
	final CommonWebViewActivity40 activity;
    ImageDownloadCallback(CommonWebViewActivity40 activity, String url)
    {
        super();
        this.activity = activity;
        this.url = url;
    }

    /**
     * Both validity checks in this listener return true unconditionally.
     */
    @Override
    public final boolean confirmIsValid(String url)
    {
        return true;
    }

    @Override
    public final void imageDownloadStarted(String urlString)
    {
    }

    @Override
    public final void imageDownloaded(Bitmap bitmap, String urlString)
    {
        activity.dismissDialog("downloading");
        if (bitmap != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file is looked up from the url given at construction, not from the urlString
                // passed in by the loader.
                File file = AppStorage.getImageFile(HostConfig.getLocalMediaFileName(url));
                // A missing or zero-length file counts as having no local copy, so control falls
                // through to opening the URL.
                if (file != null && file.exists() && file.length() > 0L) {
                    intent.setDataAndType(Uri.fromFile(file), "image/*");
                    activity.startActivity(intent);
                    return;
                }
            } catch (Exception exception) {
                // 打开本地图片失败时，改为直接打开链接
            }
        }
        // Reached when the bitmap is null, when no usable local file exists, or when building or
        // starting the viewer intent threw.
        PhoneUtils.viewUri(activity, url);
    }

    @Override
    public final boolean isValid()
    {
        return true;
    }
}
