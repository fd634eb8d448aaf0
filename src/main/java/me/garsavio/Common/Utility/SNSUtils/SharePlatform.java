package me.garsavio.Common.Utility.SNSUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import me.garsavio.Common.image.ImageLoader;
import me.garsavio.Common.image.ImageRequest;
import me.garsavio.Common.net.MediaUploader;

/**
 * Base for share targets. Subclasses override shareWithImageBitmap or shareWithImageUrl, which the
 * download and upload helpers call when done.
 */
public abstract class SharePlatform {
    Context context;
    private Drawable icon;
    private String name;

    public SharePlatform(Context context) {
        this.context = context;
    }

    /**
     * Asynchronous: on success ImageDownloadCallback calls shareWithImageBitmap. It is not called
     * on failure.
     */
    protected void downloadImageAndShare(String paramString) {
        ImageDownloadCallback downloadCallback = new ImageDownloadCallback(this);
        ImageRequest request = new ImageRequest(paramString, false, true);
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

    /**
     * No-op by default, so a subclass that doesn't override it ignores downloaded images.
     */
    protected void shareWithImageBitmap(Bitmap paramBitmap) {
    }

    protected void shareWithImageUrl(String paramString) {
    }

    /**
     * Asynchronous: on upload success ImageUploadCallback calls shareWithImageUrl with the full
     * online URL.
     */
    protected void uploadImageAndShare(String paramString) {
        ImageUploadCallback uploadCallback = new ImageUploadCallback(this);
        MediaUploader mediaUploader = new MediaUploader(this.context);
        mediaUploader.fastUploadImage(paramString, uploadCallback);
    }

    public void setIcon(Drawable paramDrawable) {
        this.icon = paramDrawable;
    }

    public void setName(String paramString) {
        this.name = paramString;
    }

}
