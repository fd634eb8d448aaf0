/*
 * Opens the problem detail screen for the tapped answer, passing its problem id and the fragment's
 * clinic id.
 */
package me.garsavio.Common.Modules.Clinics;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.Activities.AskDoctor.OthersProblemDetailActivity;
import me.garsavio.Common.model.DoctorAnswer;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class ProblemClickListener implements AdapterView.OnItemClickListener {
    final ClinicProblemsFragment fragment;

    ProblemClickListener(ClinicProblemsFragment clinicProblemsFragment) {
        this.fragment = clinicProblemsFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions count header views but the adapter does not, so headers are subtracted:
        // with one header, a tap at position 3 reads adapter item 2.
        ActivityNavigator.open(this.fragment, OthersProblemDetailActivity.class, "f1", ((DoctorAnswer) this.fragment.mAdapter.getItem(position - this.fragment.getListView().getHeaderViewsCount())).getProblemId(), "f2", Integer.valueOf(this.fragment.mClinicId));
    }
}
