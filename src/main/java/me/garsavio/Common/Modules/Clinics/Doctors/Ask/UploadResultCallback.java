/*
 * Receives the result of uploading the question's photo for StartDoctorAskActivity, keeping the
 * question text captured when the upload began. It always closes the progress dialog first. A
 * successful upload stores the returned URL on the activity and submits the post with it, while an
 * empty URL or an exception shows a toast.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Collection;

import me.garsavio.Common.net.MediaUploadService;

final class UploadResultCallback implements MediaUploadService.MediaUploadListener {
    final StartDoctorAskActivity activity;
    final String content;

    UploadResultCallback(StartDoctorAskActivity startDoctorAskActivity, String content) {
        this.activity = startDoctorAskActivity;
        this.content = content;
    }

    @Override
    public final void onUploadReturn(Collection<MediaUploadService.MediaItem> collection, Exception exception) {
        this.activity.dismissProgressDialog();
        if (exception == null) {
            // Only the first returned item is read, and the collection must be non-empty when no
            // exception is given.
            MediaUploadService.MediaItem mediaItem = collection.iterator().next();
            if (TextUtils.isEmpty(mediaItem.uploadedUrl)) {
                this.activity.showToast("\u4e0a\u4f20\u5931\u8d25");
                return;
            }
            this.activity.mImageUrl = mediaItem.uploadedUrl;
            this.activity.addProblemPosts(this.content, this.activity.mImageUrl);
            return;
        }

        // An IOException gets its own message. Other exceptions share the generic message used for
        // an empty URL.
        if (exception instanceof IOException) {
            this.activity.showToast("\u4e0a\u4f20\u5931\u8d25\uff0c\u53ef\u80fd\u662f\u60a8\u7684SD\u5361\u5b58\u5728\u95ee\u9898");
            return;
        }

        this.activity.showToast("\u4e0a\u4f20\u5931\u8d25");
    }
}
