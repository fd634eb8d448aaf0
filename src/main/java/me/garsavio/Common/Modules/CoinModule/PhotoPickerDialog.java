/*
 * Photo chooser that hands only its string result to MyTaskActivity.uploadAndModifyPhoto; the Uri
 * is not used.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.net.Uri;

import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;

final class PhotoPickerDialog extends ChoosePhotoDialogFragment {
    final MyTaskActivity activity;

    PhotoPickerDialog(MyTaskActivity paramMyTaskActivity) {
        this.activity = paramMyTaskActivity;
    }

    @Override
    protected final void onSuccess(Uri paramUri, String paramString) {
        this.activity.uploadAndModifyPhoto(paramString);
    }
}
