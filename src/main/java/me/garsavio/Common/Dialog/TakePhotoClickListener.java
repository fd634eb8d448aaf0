/*
 * Turns a choice-dialog button position into a photo action. Position 0 calls PhoneUtils.takePhoto
 * with the activity and the stored URI, position 1 calls PhoneUtils.choosePhoto, and any other
 * position does nothing.
 */
package me.garsavio.Common.Dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;

import me.garsavio.Common.Utility.PhoneUtils;

final class TakePhotoClickListener implements DialogInterface.OnClickListener {
    TakePhotoClickListener(Activity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int position) {
        switch (position) {
            case 0: {
                PhoneUtils.takePhoto(activity, 80, uri);
                break;
            }
            case 1: {
                PhoneUtils.choosePhoto(activity, 85);
                break;
            }
        }
    }

    final Activity activity;
    final Uri uri;
}
