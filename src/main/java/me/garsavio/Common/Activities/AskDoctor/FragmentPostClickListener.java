package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;

/**
 * Send button of the fragment's post bar.
 */
final class FragmentPostClickListener implements View.OnClickListener {
    final MyProblemDetailFragment fragment;

    FragmentPostClickListener(MyProblemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // postText refuses empty or blank text with a toast.
        this.fragment.postText();
    }
}
