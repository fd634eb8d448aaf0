/*
 * Click handler for the one-button delete confirmation that
 * ProblemHistoryFragment.gotoDeleteProblem builds. It keeps the fragment, the problem and the
 * dialog so that a press can start the deletion or close the dialog.
 */
package me.garsavio.Common.Modules.AskDoctor.History;

import android.content.DialogInterface;

import me.garsavio.Common.Dialog.ChoiceDialogFragment;
import me.garsavio.Common.model.ClinicProblem;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ProblemHistoryFragment fragment;
    final ClinicProblem problem;
    final ChoiceDialogFragment dialog;

    DeleteConfirmListener(ProblemHistoryFragment fragment, ClinicProblem problem, ChoiceDialogFragment dialog) {
        this.fragment = fragment;
        this.problem = problem;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Button index 0 starts deletion through the fragment's deleteProblem. Any other index
        // only dismisses the confirmation dialog.
        if (which == 0) {
            this.fragment.deleteProblem(this.problem);
        } else {
            this.dialog.dismiss();
        }
    }
}
