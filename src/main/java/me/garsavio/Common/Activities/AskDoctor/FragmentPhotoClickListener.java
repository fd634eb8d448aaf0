package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;

/**
 * Photo button of the fragment's post bar.
 */
final class FragmentPhotoClickListener implements View.OnClickListener {
    final MyProblemDetailFragment fragment;

    FragmentPhotoClickListener(MyProblemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Offers camera or album; the picked photo comes back through onActivityResult.
        this.fragment.showPhotoChoice();
    }
}
