/*
 * Opens the detail page of a similar question from the search results, identified by the problem
 * id on the tapped view's tag.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;

import me.garsavio.Common.Activities.AskDoctor.OthersProblemDetailActivity;
import me.garsavio.Common.medical.search.SearchProblemItem;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class SimilarProblemClickListener implements View.OnClickListener {
    final SearchResultFragment fragment;

    SimilarProblemClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.logClick("SIMILAR_PRO");
        // With no type check, the tag must be a non-null SearchProblemItem. The click is logged
        // before this cast.
        SearchProblemItem problemItem = (SearchProblemItem) v.getTag();
        ActivityNavigator.open(this.fragment, OthersProblemDetailActivity.class, "f1", problemItem.getProblemId());
    }
}
