package me.garsavio.Common.Activities.AskDoctor;

import me.garsavio.Common.Widget.RefreshableListView;

/**
 * Pull-down reloads the problem; load-more is off for a problem.
 */
final class ProblemRefreshListener implements RefreshableListView.OnRefreshListener {
    final ProblemDetailActivity361 activity;

    ProblemRefreshListener(ProblemDetailActivity361 activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // Forced, so the list shows the pull-down refreshing status.
        this.activity.loadDataList(false, true);
    }

    @Override
    public final void onLoadMore() {
        // Load-more is off, so completing at once ends any loading-more state.
        this.activity.mCommonListView.getListView().onLoadMoreComplete();
    }
}
