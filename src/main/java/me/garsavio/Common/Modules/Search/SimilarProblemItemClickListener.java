/*
 * Opens the detail screen for the clicked similar problem and passes the problem id under the key
 * f1.
 */
package me.garsavio.Common.Modules.Search;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.Activities.AskDoctor.OthersProblemDetailActivity;
import me.garsavio.Common.medical.search.SearchProblemItem;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class SimilarProblemItemClickListener implements AdapterView.OnItemClickListener {
    final SimilarProblemListFragment fragment;

    SimilarProblemItemClickListener(SimilarProblemListFragment ref) {
        super();
        this.fragment = ref;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up one position before the clicked row. For example, a click on row 3
        // reads adapter position 2.
        SearchProblemItem problem = (SearchProblemItem) parent
                .getItemAtPosition(position - 1);
        ActivityNavigator.open(this.fragment.getActivity(), OthersProblemDetailActivity.class, "f1", problem.getProblemId());
    }
}
