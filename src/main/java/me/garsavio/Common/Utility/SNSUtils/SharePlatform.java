/*
 * Base for one share target: it holds the target's label, icon and context and declares share(). A
 * subclass that needs an image can override shareWithImageBitmap and call downloadImageAndShare,
 * whose ImageDownloadCallback feeds the fetched bitmap back. It can instead override
 * shareWithImageUrl and call uploadImageAndShare, whose ImageUploadCallback feeds back the hosted
 * URL. The base versions of both hooks do nothing.
 */
package me.garsavio.Common.Utility.SNSUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import me.garsavio.Common.image.ImageLoader;
import me.garsavio.Common.image.ImageRequest;
import me.garsavio.Common.net.MediaUploader;

public abstract class SharePlatform {
    /**
     * Package-private so ImageUploadCallback can read it to pick the HostConfig instance.
     */
    Context context;
    private Drawable icon;
    private String name;

    public SharePlatform(Context context) {
        this.context = context;
    }

    /**
     * Returns at once; the share happens later, when the loader delivers the bitmap to the
     * callback.
     */
    protected void downloadImageAndShare(String imageUrl) {
        ImageDownloadCallback downloadCallback = new ImageDownloadCallback(this);
        ImageRequest request = new ImageRequest(imageUrl, false, true);
        ImageLoader.getInstance(getContext()).loadImage(downloadCallback, request, 0, -1, -1);
    }

    protected android.content.Context getContext() {
        return this.context;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public abstract void share();

    protected void shareWithImageBitmap(Bitmap bitmap) {
    }

    protected void shareWithImageUrl(String imageUrl) {
    }

    /**
     * Like the download path, this returns before the upload ends; shareWithImageUrl runs only if
     * the upload returns at least one task.
     */
    protected void uploadImageAndShare(String imagePath) {
        ImageUploadCallback uploadCallback = new ImageUploadCallback(this);
        MediaUploader mediaUploader = new MediaUploader(this.context);
        mediaUploader.fastUploadImage(imagePath, uploadCallback);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

}
