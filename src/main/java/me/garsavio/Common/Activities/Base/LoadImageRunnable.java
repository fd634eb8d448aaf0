/*
 * Runnable that starts an image load for the web view activity and hands the result to the given
 * download listener. Nothing is requested until run is called.
 */
package me.garsavio.Common.Activities.Base;

import me.garsavio.Common.image.ImageLoader;
import me.garsavio.Common.image.ImageRequest;
import me.garsavio.Common.net.ImageDownloadListener;

final class LoadImageRunnable implements Runnable {
	final CommonWebViewActivity40 activity;
	final ImageDownloadListener callback;
	final String url;
    LoadImageRunnable(CommonWebViewActivity40 activity, String url, ImageDownloadListener imageDownloadListener)
    {
        super();
        this.activity = activity;
        this.url = url;
        this.callback = imageDownloadListener;
    }

    @Override
    public final void run()
    {
        ImageRequest imagerequest = new ImageRequest(url, false, true);
        // The loader is fetched from the activity on each run. The request and the listener given
        // at construction are passed to it as they are.
        ImageLoader.getInstance(activity).loadImage(callback, imagerequest, 0, -1, -1);
    }
}
