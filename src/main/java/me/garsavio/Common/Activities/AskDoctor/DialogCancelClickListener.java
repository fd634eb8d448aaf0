package me.garsavio.Common.Activities.AskDoctor;

import android.app.Dialog;
import android.view.View;

/**
 * Cancels the given dialog when the bound view is clicked.
 */
final class DialogCancelClickListener implements View.OnClickListener {

    final ProblemDetailActivity361 activity;
    final Dialog dialog;

    DialogCancelClickListener(ProblemDetailActivity361 problemDetailActivity361, Dialog dialog) {
        this.activity = problemDetailActivity361;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // cancel() rather than dismiss() also fires the dialog's cancel listener, if one is set.
        dialog.cancel();
    }
}
