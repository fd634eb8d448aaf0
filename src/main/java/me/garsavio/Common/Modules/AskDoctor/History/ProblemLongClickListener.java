package me.garsavio.Common.Modules.AskDoctor.History;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.model.ClinicProblem;

/**
 * Long press on a problem row starts deletion; other item types are skipped.
 */
final class ProblemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ProblemHistoryFragment fragment;

    ProblemLongClickListener(ProblemHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = this.fragment.mAdapter.getItem((int) id);
        if (object instanceof ClinicProblem) {
            this.fragment.gotoDeleteProblem((ClinicProblem) object);
        }

        // The long press is consumed, so lifting the finger does not also open the problem.
        return true;
    }
}
