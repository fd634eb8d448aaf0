/*
 * Opens the detail screen for a tapped review in ClinicDoctorAskProblemListFragment's list and
 * passes the review's problem id. Rows whose adapter item is not a ProblemReview are ignored.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.Activities.AskDoctor.OthersProblemDetailActivity;
import me.garsavio.Common.model.ProblemReview;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class ProblemItemClickListener implements AdapterView.OnItemClickListener {
    final ClinicDoctorAskProblemListFragment fragment;

    ProblemItemClickListener(ClinicDoctorAskProblemListFragment clinicDoctorAskProblemListFragment) {
        this.fragment = clinicDoctorAskProblemListFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list has a header row, so adapter positions are shifted by one.
        Object object = this.fragment.mAdapter.getItem(position - 1);
        // The instanceof check filters out non-review items, so the cast below cannot fail. For
        // example, position 3 maps to adapter item 2 and opens it only if that item is a review.
        if (object instanceof ProblemReview) {
            ProblemReview problemReview = (ProblemReview)object;
            ActivityNavigator.open(this.fragment.getActivity(), OthersProblemDetailActivity.class, "f1", problemReview.getProblemId());
        }
    }
}
