/*
 * Connects the refreshable list view's gestures to the activity. Load more appends after the rows
 * already held, and pull-to-refresh reloads from index zero with the refreshing label.
 */
package me.garsavio.Common.Activities.Base;

import me.garsavio.Common.Widget.RefreshableListView;

final class ListRefreshListener40 implements RefreshableListView.OnRefreshListener {
	final RefreshableNLoadMoreListActivity40 activity ;
    ListRefreshListener40(RefreshableNLoadMoreListActivity40 activity)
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
