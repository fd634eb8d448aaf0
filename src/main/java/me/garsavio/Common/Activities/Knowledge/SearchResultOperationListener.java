/*
 * Handles the outcome of the search request for SearchResultActivity40 by switching its result
 * view, survey view and loading fragment between the results, empty and error states. On failure
 * it toasts the exception text, or a default network message when no exception is given, and then
 * shows the error page. On success it hands a non-empty SearchResult to the result fragment and
 * decides whether the survey view is shown. Last, the loading fragment is told whether the list
 * came back empty.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Fragment.Knowledge.SearchResultFragment;
import me.garsavio.Common.cache.SurveyManager;
import me.garsavio.Common.medical.search.SearchResult;
import me.garsavio.Common.net.HttpOperation;

final class SearchResultOperationListener implements HttpOperation.OperationCallback {
    final SearchResultActivity40 activity;

    SearchResultOperationListener(SearchResultActivity40 searchResultActivity) {
        this.activity = searchResultActivity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation httpOperation, Exception exception) {
        if (exception == null) {
            this.activity.showToast(AppResources.StringRes.default_network_error);
        } else {
            this.activity.showToast(exception.toString());
        }
        // A failed search hides any earlier results behind the error view.
        this.activity.mResultView.setVisibility(View.GONE);
        this.activity.getLoadingFragment().showError(this.activity.getString(AppResources.StringRes.searchresult_fail_content), AppResources.DrawableRes.fail_icon);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation httpOperation, HttpOperation.OperationResult operationResult) {
        boolean isEmpty;
        int surveyVisibility = View.VISIBLE;
        // The bottom part of the scroll view is shown on every success, including when no results
        // come back.
        this.activity.findViewById(AppResources.IdRes.searchresult_scrollview_bottom).setVisibility(View.VISIBLE);
        SearchResult searchResult = (SearchResult) operationResult.getData();
        // The result list shows only when at least one item came back.
        this.activity.mResultView.setVisibility(searchResult.getResultList().size() > 0 ? View.VISIBLE : View.GONE);
        if (searchResult.getResultList().size() > 0) {
            ((SearchResultFragment) this.activity.getSupportFragmentManager().findFragmentById(AppResources.IdRes.searchresult_fragment_result)).setSearchResult(searchResult);
            if (this.activity.mSurveyView != null) {
                boolean showSurvey;
                // The survey shows when a daily survey exists, or otherwise when the
                // problem-detail survey has not been taken yet, so only the two together hide it.
                if (SurveyManager.getInstance(this.activity.getApplicationContext()).getDailySurvey() != null) {
                    showSurvey = true;
                } else {
                    if (!SurveyManager.getInstance(this.activity).isProblemDetailSurveyTaken()) {
                        showSurvey = true;
                    } else {
                        showSurvey = false;
                    }
                }
                View view = this.activity.mSurveyView;
                if (showSurvey) {
                    surveyVisibility = View.VISIBLE;
                } else {
                    surveyVisibility = View.GONE;
                }
                view.setVisibility(surveyVisibility);
            }
        }
        // For example, zero items make isEmpty true, so showEmpty is asked for the empty page with
        // its text and icon, while the result view was already hidden above.
        if (searchResult.getResultList().size() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        this.activity.getLoadingFragment().showEmpty(isEmpty, this.activity.getString(AppResources.StringRes.searchresult_empty_content), AppResources.DrawableRes.empty_icon);
    }
}
