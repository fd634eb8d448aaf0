/*
 * Photo chooser for the subscribe screen. After the parent class handles the chosen image, it
 * saves the form so the photo path is stored at once.
 */
package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;

final class SubscribePhotoDialogFragment extends ChoosePhotoDialogFragment {
    final LoseWeightSubscribeActivity activity;

    SubscribePhotoDialogFragment(LoseWeightSubscribeActivity activity, ImageView targetImage) {
        super(targetImage);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(Uri imageUri, String imagePath, Bitmap imageBitmap) {
        super.onSuccess(imageUri, imagePath, imageBitmap);
        // This also stores whatever weight and nickname are in the form at that moment, not only
        // the photo.
        this.activity.saveInfo();
    }
}
