/*
 * Forwards a click to the problem-detail fragment's gotoComment, passing along the clicked view
 * unchanged.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {
    final MyProblemDetailFragment fragment;

    CommentClickListener(MyProblemDetailFragment myproblemdetailfragment) {
        fragment = myproblemdetailfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.gotoComment(view);
    }
}
