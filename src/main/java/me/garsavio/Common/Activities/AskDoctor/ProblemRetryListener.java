package me.garsavio.Common.Activities.AskDoctor;

import me.garsavio.Common.View.ListStatusHelper;

/**
 * Retry after a failed load loads the problem again.
 */
final class ProblemRetryListener implements ListStatusHelper.RetryListener {
    final ProblemDetailActivity361 activity;

    ProblemRetryListener(ProblemDetailActivity361 activity) {
        this.activity = activity;
    }

    @Override
    public final void retryLoadingList() {
        // Not forced, so the full loading status shows instead of the pull-down one.
        this.activity.loadDataList(false, false);
    }
}
