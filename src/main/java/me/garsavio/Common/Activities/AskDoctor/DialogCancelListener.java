/*
 * Handles cancellation of the activity's dialogs. onCancel is empty, so cancelling a dialog runs
 * no extra work here.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ProblemDetailActivity361 activity;

    DialogCancelListener(ProblemDetailActivity361 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
