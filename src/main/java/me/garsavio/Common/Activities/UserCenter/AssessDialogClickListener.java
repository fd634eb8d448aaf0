/*
 * Handles a choice in a two-option dialog on the assessment screen. Choice 0 dismisses the held
 * alert dialog, and choice 1 opens the held dialog fragment through the activity.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

import me.garsavio.Common.Dialog.AlertDialogFragment;

final class AssessDialogClickListener implements DialogInterface.OnClickListener {
    final ProblemAssessActivity activity;
    final AlertDialogFragment alertDialog;
    final DialogFragment dialogFragment;

    AssessDialogClickListener(ProblemAssessActivity activity, AlertDialogFragment alertDialog, DialogFragment dialogFragment) {
        this.activity = activity;
        this.alertDialog = alertDialog;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(which == 0) {
            this.alertDialog.dismiss();
        } else if(which == 1) {
            // The empty string is passed as the tag. Any index other than 0 or 1 falls through
            // both branches and does nothing.
            this.activity.showDialog(this.dialogFragment, "");
        }

    }
}
