/*
 * Builds a two-button choice dialog fragment, camera first and album second, whose clicks go to a
 * TakePhotoClickListener holding the activity and the target URI.
 */
package me.garsavio.Common.Dialog;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.DialogFragment;

import me.garsavio.GarsavioDoctor.R;

public final class ChoosePhotoDialogs {
    public static final String DIALOG_TAG_CHOOSE_PHOTO = "dialog_photo";

    public static DialogFragment getChoosePhotoDialog(Activity activity, Uri uri, String title) {
        ChoiceDialogFragment dialog = new ChoiceDialogFragment();
        dialog.setTitle(title);
        dialog.addButton(R.drawable.myproblem_dialog_icon_camera, "拍照");
        dialog.addButton(R.drawable.myproblem_dialog_icon_album, "从相册中选取");
        // The URI reaches only the listener's position 0 branch; the position 1 branch does not
        // use it.
        dialog.setOnButtonClickListener(new TakePhotoClickListener(activity, uri));
        return dialog;
    }
}
