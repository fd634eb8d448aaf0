package me.garsavio.Common.Widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.garsavio.Common.image.ImageLoader;
import me.garsavio.Common.net.ImageDownloadListener;

/**
 * ImageView that shows the image at a URL. The download runs through ImageLoader; until it
 * arrives (or when it fails) the default resource is shown.
 */
public class WebImageView extends ImageView implements ImageDownloadListener {

    protected String mImageURL = null;
    protected int mDefaultResourceId = 0;
    protected boolean mNeedEncrypt = true;

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the result for the URL currently set is accepted; a recycled view ignores older ones.
     */
    @Override
    public boolean confirmIsValid(String url) {
        // A null URL never matches, so no result is accepted for it.
        return url != null && url.equals(mImageURL);
    }

    public String getImageURL() {
        return mImageURL;
    }

    /**
     * Runs on the main thread (the scheduler's callbacks). A null bitmap leaves the default
     * resource showing.
     */
    @Override
    public void imageDownloaded(Bitmap bitmap, String url) {
        // Drops results for a URL this view has since moved away from.
        if (!confirmIsValid(url)) {
            return;
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            showDefault();
        }
    }

    @Override
    public void imageDownloadStarted(String url) {
    }

    public boolean isNeedEncrypt() {
        return mNeedEncrypt;
    }

    @Override
    public boolean isValid() {
        // This view never declines a download by itself; confirmIsValid does the per-URL check.
        return true;
    }

    public void setDefaultResourceId(int resId) {
        mDefaultResourceId = resId;
        // Shows it at once when no image has been loaded yet.
        if (TextUtils.isEmpty(mImageURL)) {
            showDefault();
        }
    }

    public void setImageURL(String url, Context context) {
        setImageURL(url, true, context);
    }

    /**
     * @param needCache 是否使用缓存的图片
     */
    public void setImageURL(String url, boolean needCache, Context context) {
        // The URL is stored first, so downloads for the previous URL are rejected. The default is
        // shown at once, so a recycled view does not keep its old image.
        mImageURL = url;
        showDefault();
        // An empty URL or null context leaves only the default showing, and nothing is loaded.
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        ImageLoader.getInstance(context).showImage(this, needCache);
    }

    public void setNeedEncrypt(boolean needEncrypt) {
        mNeedEncrypt = needEncrypt;
    }

    private void showDefault() {
        // 0 means no default resource, and the view is cleared.
        if (mDefaultResourceId != 0) {
            setImageResource(mDefaultResourceId);
        } else {
            setImageDrawable(null);
        }
    }
}
