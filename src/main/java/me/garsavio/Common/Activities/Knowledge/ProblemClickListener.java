/*
 * Opens OthersProblemDetailActivity for the search problem that a tapped view carries as its tag,
 * and passes only the problem id, under "f1".
 */
package me.garsavio.Common.Activities.Knowledge;

import android.view.View;

import me.garsavio.Common.Activities.AskDoctor.OthersProblemDetailActivity;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.Common.medical.search.SearchProblemItem;

final class ProblemClickListener implements View.OnClickListener {
    final SelfCheckResultActivity activity;

    ProblemClickListener(SelfCheckResultActivity selfCheckResultActivity) {
        this.activity = selfCheckResultActivity;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be a SearchProblemItem, because any other tag type throws
        // ClassCastException here.
        ActivityNavigator.open(this.activity, OthersProblemDetailActivity.class, "f1", ((SearchProblemItem) view.getTag()).getProblemId());
    }
}
