package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import me.garsavio.Common.net.MediaUploader;

final class PhotoUploadListener extends MediaUploader.UploadCallbackAdapter {
    final SaveInfoDialogClickListener clickListener;

    PhotoUploadListener(SaveInfoDialogClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected final void onFailed() {
        // A failed upload ends the wait and says so; nothing is subscribed.
        this.clickListener.activity.dismissProgressDialog();
        this.clickListener.activity.showToast("上传失败");
    }

    @Override
    protected final void onSuccess(MediaUploader.UploadTask uploadTask) {
        // Subscribes with the uploaded photo URL.
        this.clickListener.activity.subscribe(uploadTask.uploadedUrl);
    }
}
