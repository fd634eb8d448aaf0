/*
 * Turns a dialog choice into a boolean and submits the assessment comment with it. Index 0 passes
 * true, and every other index passes false.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.content.DialogInterface;

final class CommentChoiceListener implements DialogInterface.OnClickListener {
    final ProblemAssessActivity activity;

    CommentChoiceListener(ProblemAssessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean firstChoice;
        if(which == 0) {
            firstChoice = true;
        } else {
            firstChoice = false;
        }

        this.activity.submitComment(firstChoice);
    }
}
