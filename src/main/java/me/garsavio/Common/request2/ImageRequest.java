/*
 * Loads an image for a web-image holder, preferring a bitmap already available from the
 * BitmapCache over a download. execute gives a cached bitmap to mWebImage at once; on a miss it
 * deletes the local media file for the image URL and runs the inherited download. readInputStream
 * lets the parent write the file, then decodes it through the cache, sets it on mWebImage and
 * stores it under mPath. parseResponseString then returns the bitmap from the cache.
 */
package me.garsavio.Common.request2;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.image.BitmapCache;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.G7Annotation.cache.HttpResponse2;

public final class ImageRequest extends FileDownloadRequest
{

    protected int mMaxHeight;
    protected int mMaxWidth;
    protected BitmapCache mImageStore;
    protected me.garsavio.Common.image.ImageRequest mWebImage;
	
	public ImageRequest(String url, String path, int priority, BitmapCache imageStore, me.garsavio.Common.image.ImageRequest webImage, int maxWidth,
            int maxHeight, OperationCallback callback)
    {
        super(url, path, priority, callback);
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        mImageStore = imageStore;
        mWebImage = webImage;
    }

	protected final OperationResult parseResponseString(Context context, String response)
	{
        // Fetches the bitmap from the cache again instead of decoding the empty response text.
        Bitmap bitmap = mImageStore.getBitmap(mWebImage, mMaxWidth, mMaxHeight, false);
        return new OperationResult(bitmap);
    }

	protected final String readInputStream(int contentLength, String charset, InputStream in) throws IOException
	{
        try
        {
            // The parent writes the file at mPath; if the download was cancelled or failed there
            // is no file, and nothing is decoded.
            super.readInputStream(contentLength, charset, in);
            Bitmap bitmap;
            try
            {
                if (!(new File(mPath)).exists())
                {
                    return "";
                }
            }
            catch (Exception ignored)
            {
                return "";
            }
            bitmap = mImageStore.getBitmap(mWebImage, mMaxWidth, mMaxHeight, false);
            if (bitmap != null)
            {
                mWebImage.setImage(bitmap);
                mImageStore.putBitmap(mPath, bitmap);
            }
        }
        catch (Exception exception)
        {
        }
        // Any failure, including an IOException from the download, is swallowed, so errors from
        // here do not reach the caller.
        return "";
    }

    public HttpResponse2 execute()
    {
        Bitmap bitmap = mImageStore.getBitmap(mWebImage, mMaxWidth, mMaxHeight, false);
        // A cache miss means there is no usable local bitmap, so the file kept for that URL is
        // removed before the download runs.
        if (bitmap == null)
        {
            // drop the stale local copy so it gets downloaded again
            File file = AppStorage.getImageFile(HostConfig.getLocalMediaFileName(mWebImage.getImageURL()));
            if (file.exists())
            {
                file.delete();
            }
            return super.execute();
        } else
        {
            // Same made-up 200 as the parent returns, but with the cached bitmap already handed to
            // mWebImage.
            HttpResponse2 response = new HttpResponse2();
            response.setIsSuccess(true);
            response.setContent("");
            response.setHttpCode(200);
            mWebImage.setImage(bitmap);
            return response;
        }
    }
	
}
