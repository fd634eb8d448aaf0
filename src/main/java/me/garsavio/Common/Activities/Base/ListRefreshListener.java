/*
 * Connects the refreshable list view's gestures to the activity. Load more appends from the
 * current row count, while pull-to-refresh reloads from the first row with the refreshing label.
 */
package me.garsavio.Common.Activities.Base;

import me.garsavio.Common.Widget.RefreshableListView;

final class ListRefreshListener implements RefreshableListView.OnRefreshListener {
	final RefreshableNLoadMoreListActivity activity ;
    ListRefreshListener(RefreshableNLoadMoreListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLoadMore()
    {
        activity.loadDataList(true, false);
    }

    @Override
    public final void onRefresh()
    {
        activity.loadDataList(false, true);
    }
}
