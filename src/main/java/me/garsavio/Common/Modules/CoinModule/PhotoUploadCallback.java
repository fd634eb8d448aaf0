/*
 * Ends the photo upload step. On success it passes the uploaded URL to MyTaskActivity.modifyPhoto;
 * otherwise it shows the upload-failed toast.
 */
package me.garsavio.Common.Modules.CoinModule;

import java.util.Collection;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.MediaUploadService;

final class PhotoUploadCallback
        implements MediaUploadService.MediaUploadListener {
    final MyTaskActivity activity;

    PhotoUploadCallback(MyTaskActivity paramMyTaskActivity) {
        this.activity = paramMyTaskActivity;
    }

    public final void onUploadReturn(Collection<MediaUploadService.MediaItem> paramCollection, Exception paramException) {
        // Dismissed first, so the progress dialog closes on every outcome.
        this.activity.dismissProgressDialog();
        if (paramException != null) {
            paramException.printStackTrace();
            this.activity.showToast(AppResources.StringRes.upload_failed);
            return;
        }
        // Only the first returned item is used. A null or empty collection with no exception still
        // counts as a failure.
        if ((paramCollection != null) && (paramCollection.iterator().hasNext())) {
            MediaUploadService.MediaItem item = (MediaUploadService.MediaItem) paramCollection.iterator().next();
            this.activity.modifyPhoto(item.uploadedUrl);
            return;
        }
        this.activity.showToast(AppResources.StringRes.upload_failed);
    }
}
