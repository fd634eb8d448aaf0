package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;

/**
 * Photo button of the post bar: offers camera or album.
 */
final class PostPhotoClickListener implements View.OnClickListener {
    final MineProblemDetailActivity361 activity;

    PostPhotoClickListener(MineProblemDetailActivity361 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A new dialog is built on every tap.
        this.activity.showDialog(new MinePhotoDialog(this.activity), "");
    }
}
