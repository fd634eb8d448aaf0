/*
 * Forwards each click on its view to the assessment screen's onSubmit and holds no state of its
 * own.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final ProblemAssessActivity activity;

    SubmitClickListener(ProblemAssessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onSubmit();
    }
}
