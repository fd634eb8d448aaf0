/*
 * Completes a remote image load for ViewPhotoActivity. It hides the loading indicator, then either
 * shows a failure toast or puts the bitmap into the activity's image view.
 */
package me.garsavio.Common.Activities.Base;

import android.graphics.Bitmap;
import android.widget.Toast;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.ImageDownloadListener;

final class ViewPhotoImageCallback implements ImageDownloadListener {
	final ViewPhotoActivity activity ;
	
    ViewPhotoImageCallback(ViewPhotoActivity activity){
        super();
        this.activity = activity;
    }
    /**
     * Both validity checks in this listener return true unconditionally.
     */
    @Override
    public final boolean confirmIsValid(String url){
        return true;
    }
    @Override
    public final void imageDownloadStarted(String urlString){
    }
    @Override
    public final void imageDownloaded(Bitmap bitmap, String urlString){
        activity.getLoadingFragment().hide();
        // On failure only the toast is shown; the activity stays open.
        if(bitmap == null){
            Toast.makeText(activity, AppResources.StringRes.download_image_fail, Toast.LENGTH_SHORT).show();
        }else{
            activity.imageView.setImageBitmap(bitmap);
            // The zoom handler was attached before the image arrived; it refits to the new one.
            activity.mPhotoViewAttacher.update();
        }
    }
    @Override
    public final boolean isValid(){
        return true;
    }
}
