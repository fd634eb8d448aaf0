package me.garsavio.Common.Activities.AskDoctor;

import android.net.Uri;

import me.garsavio.Common.Dialog.ChoosePhotoDialogFragment;

/**
 * Photo picker of the problem thread; the chosen photo is posted at once.
 */
final class MinePhotoDialog extends ChoosePhotoDialogFragment {
    final MineProblemDetailActivity361 activity;

    MinePhotoDialog(MineProblemDetailActivity361 activity) {
        // The base dialog gets no argument.
        super(null);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(Uri uri, String path) {
        this.activity.postImage(path);
    }
}
