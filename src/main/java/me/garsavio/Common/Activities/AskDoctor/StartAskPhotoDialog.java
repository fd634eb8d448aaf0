package me.garsavio.Common.Activities.AskDoctor;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;

/**
 * Photo picker of the ask page; a chosen photo replaces the upload hint and can be deleted.
 */
final class StartAskPhotoDialog extends ChoosePhotoDialogFragment {
    final StartAskActivity activity;

    StartAskPhotoDialog(StartAskActivity activity, ImageView imageView) {
        super(imageView);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(Uri uri, String path) {
        // The image view is shown before the base class handles the photo.
        this.activity.mImageView.setVisibility(View.VISIBLE);
        super.onSuccess(uri, path);
        this.activity.mDeletePhotoView.setVisibility(View.VISIBLE);
        // The hint keeps its space (INVISIBLE), while the arrow leaves the layout (GONE).
        this.activity.mUploadPhotoTextView.setVisibility(View.INVISIBLE);
        this.activity.mArrowRight.setVisibility(View.GONE);
    }
}
