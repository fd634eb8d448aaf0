/*
 * Adapts the shared photo chooser for the ask screen. Once the base class has handled a picked
 * photo, it shows the activity's delete control and hides the upload hint.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;

final class AskPhotoChooseDialog
extends ChoosePhotoDialogFragment {
    final StartDoctorAskActivity activity;

    AskPhotoChooseDialog(StartDoctorAskActivity startDoctorAskActivity, ImageView imageView) {
        super(imageView);
        this.activity = startDoctorAskActivity;
    }

    @Override
    protected final void onSuccess(Uri uri, String path) {
        // The base handling runs first, and only then does the ask form switch to its has-photo
        // state.
        super.onSuccess(uri, path);
        this.activity.mDeletePhotoView.setVisibility(View.VISIBLE);
        // The hint keeps its layout space.
        this.activity.mUploadPhotoTextView.setVisibility(View.INVISIBLE);
    }
}
