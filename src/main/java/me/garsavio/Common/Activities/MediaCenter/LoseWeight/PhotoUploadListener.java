package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import java.util.Collection;

import me.garsavio.Common.net.MediaUploader;

final class PhotoUploadListener extends MediaUploader.UploadCallbackAdapter {
    final SaveInfoDialogClickListener clickListener;

    PhotoUploadListener(SaveInfoDialogClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final void onUploadReturn(Collection<MediaUploader.UploadTask> tasks, Exception exception) {
        super.onUploadReturn(tasks, exception);
        // A failed upload ends the wait and says so; nothing is subscribed.
        if (tasks == null || tasks.isEmpty() || exception != null) {
            this.clickListener.activity.dismissProgressDialog();
            this.clickListener.activity.showToast("上传失败");
        }
    }

    @Override
    protected final void onSuccess(MediaUploader.UploadTask uploadTask) {
        // Subscribes with the uploaded photo URL.
        this.clickListener.activity.subscribe(uploadTask.uploadedUrl);
    }
}
