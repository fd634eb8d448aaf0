/*
 * Lets the list status helper's retry action reload the list from index zero, showing the full
 * loading state instead of the refresh label.
 */
package me.garsavio.Common.Activities.Base;

import me.garsavio.Common.View.ListStatusHelper;

final class ListRetryListener40 implements ListStatusHelper.RetryListener {
    final RefreshableNLoadMoreListActivity40 activity ;
    ListRetryListener40(RefreshableNLoadMoreListActivity40 activity)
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
