/*
 * Handles a view click by cancelling the dialog it was built with. Unlike dismiss, cancel also
 * fires that dialog's cancel listener before the dialog closes.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    final ProblemDetailActivity361 activity;
    final Dialog dialog;

    DialogDismissClickListener(ProblemDetailActivity361 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.cancel();
    }
}
