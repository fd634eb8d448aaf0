/*
 * Handles the two-choice dialog that gotoDeleteProblem shows for problems outside the statuses
 * that get the plain delete confirmation. The first choice opens ProblemAssessActivity with the
 * problem's id, title, doctor id and doctor name. The second deletes the problem through the
 * fragment.
 */
package me.garsavio.Common.Modules.AskDoctor.History;

import android.content.DialogInterface;

import me.garsavio.Common.Activities.UserCenter.ProblemAssessActivity;
import me.garsavio.Common.model.ClinicProblem;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class ProblemActionDialogListener implements DialogInterface.OnClickListener {
    final ProblemHistoryFragment fragment;
    final ClinicProblem problem;

    ProblemActionDialogListener(ProblemHistoryFragment fragment, ClinicProblem problem) {
        this.fragment = fragment;
        this.problem = problem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the index of the pressed choice: 0 opens the assessment screen, 1 deletes, and
        // any other value does nothing.
        if (which == 0) {
            ActivityNavigator.open(this.fragment.getActivity(), ProblemAssessActivity.class, "f1", this.problem.getProblemId(), "hp14", this.problem.getProblemTitle(), "f4", this.problem.getDoctorId(), "f5", this.problem.getDoctorName());
        } else if (which == 1) {
            this.fragment.deleteProblem(this.problem);
        }
    }
}
