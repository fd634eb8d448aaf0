/*
 * Lets the list status helper's retry action restart the first-page load, which shows the full
 * loading state rather than the refresh indicator.
 */
package me.garsavio.Common.Activities.Base;

import me.garsavio.Common.View.ListStatusHelper;

final class ListRetryListener implements ListStatusHelper.RetryListener {
    final RefreshableNLoadMoreListActivity activity ;
    ListRetryListener(RefreshableNLoadMoreListActivity activity)
    {
        super();
        this.activity = activity ;
    }

    @Override
    public final void retryLoadingList()
    {
        activity.loadDataList(false, false);
    }
}
