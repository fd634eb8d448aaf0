/*
 * Runs the save once the user confirms the subscribe dialog. It stores the form locally and shows
 * progress, then subscribes directly if there is no photo path. Otherwise it first uploads the
 * photo and lets PhotoUploadListener carry on.
 */
package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import android.content.DialogInterface;
import android.text.TextUtils;

import me.garsavio.Common.net.MediaUploader;

final class SaveInfoDialogClickListener implements DialogInterface.OnClickListener {
    final LoseWeightSubscribeActivity activity;

    SaveInfoDialogClickListener(LoseWeightSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only index 0 proceeds, which with the buttons set in onSave is the OK button; Cancel
        // does nothing.
        if (which == 0) {
            this.activity.saveInfo();
            this.activity.showProgressDialog();
            if (TextUtils.isEmpty((String) this.activity.mPhotoView.getTag())) {
                this.activity.subscribe("");
            } else {
                new MediaUploader(this.activity).fastUploadImage((String) this.activity.mPhotoView.getTag(), new PhotoUploadListener(this));
            }
        }
    }
}
