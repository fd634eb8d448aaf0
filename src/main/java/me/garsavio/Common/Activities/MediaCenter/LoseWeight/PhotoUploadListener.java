package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import me.garsavio.Common.net.MediaUploader;

final class PhotoUploadListener extends MediaUploader.UploadCallbackAdapter {
    final SaveInfoDialogClickListener clickListener;

    PhotoUploadListener(SaveInfoDialogClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected final void onSuccess(MediaUploader.UploadTask uploadTask) {
        // Subscribes with the uploaded photo URL; only success is handled here.
        this.clickListener.activity.subscribe(uploadTask.uploadedUrl);
    }
}
