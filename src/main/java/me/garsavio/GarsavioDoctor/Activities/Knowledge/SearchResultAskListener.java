/*
 * Click listener for the search result ask button. It keeps its SearchResultActivity and forwards
 * each click to onSubmitProblem(null).
 */
package me.garsavio.GarsavioDoctor.Activities.Knowledge;

import android.view.View;

final class SearchResultAskListener implements android.view.View.OnClickListener {
    final SearchResultActivity activity;

    SearchResultAskListener(SearchResultActivity searchResultActivity) {
        activity = searchResultActivity;
    }

    @Override
    final public void onClick(View view) {
        activity.onSubmitProblem(null);
    }
}
