package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;

/**
 * Send button of the post bar.
 */
final class PostTextClickListener implements View.OnClickListener {
    final MineProblemDetailActivity361 activity;

    PostTextClickListener(MineProblemDetailActivity361 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This only forwards the tap; what sending does is up to postText.
        this.activity.postText();
    }
}
