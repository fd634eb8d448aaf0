package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;

/**
 * Action bar button that rates the answered problem.
 */
final class AssessClickListener implements View.OnClickListener {
    final MineProblemDetailActivity361 activity;

    AssessClickListener(MineProblemDetailActivity361 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The rating page reads the problem's title and doctor from the activity when the button
        // is clicked.
        this.activity.gotoAssess();
    }
}
