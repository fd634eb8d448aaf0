/*
 * Handles the warning button on a message row: it hides the fragment's alert, then opens the
 * repost dialog for the ChatMessage stored in the button's tag.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;

import me.garsavio.Common.problemdetail.ProblemDetailAdapter.OnWarningButtonClickListener;
import me.garsavio.Common.model.ChatMessage;

final class RepostClickListener implements OnWarningButtonClickListener {
    final MyProblemDetailFragment fragment;

    RepostClickListener(MyProblemDetailFragment myproblemdetailfragment) {
        fragment = myproblemdetailfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.mAlertTextView.setVisibility(View.GONE);
        Object tag = view.getTag();
        // A button with no tag only hides the alert; a tag is expected to be a ChatMessage for the
        // cast to succeed.
        if (tag != null) {
            fragment.showRepostDialog((ChatMessage) tag);
        }
    }
}
