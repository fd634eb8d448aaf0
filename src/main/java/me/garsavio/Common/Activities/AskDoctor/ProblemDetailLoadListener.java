/*
 * Applies a loaded problem detail to the activity, or shows the load-failed error state on
 * mCommonListView. On success the adapter is cleared before parseProblemDetail refills the data.
 * The bottom panel and content list are then rebuilt, and the list is set idle.
 */
package me.garsavio.Common.Activities.AskDoctor;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.model.ProblemDetail;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.View.ListStatusHelper.ListStatus;

final class ProblemDetailLoadListener implements HttpOperation.OperationCallback {
    final ProblemDetailActivity361 activity;

    ProblemDetailLoadListener(ProblemDetailActivity361 activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception exception) {
        this.activity.mCommonListView.setStatus(ListStatus.ERROR, StringRes.listview_load_data_failed_and_retry);
        this.activity.mCommonListView.getListView().onRefreshComplete();
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, OperationResult opResult) {
        ProblemDetail problemDetail = (ProblemDetail) opResult.getData();
        // A null result counts as a failure, so the list still leaves its refreshing state and
        // shows the retry message.
        if (problemDetail == null) {
            operationExecutedFailed(op, null);
            return;
        }
        this.activity.mAdapter.clear();
        this.activity.parseProblemDetail(problemDetail);
        this.activity.setBottomPanel();
        this.activity.updateContentList();
        this.activity.mCommonListView.setStatus(ListStatus.IDLE);
        this.activity.mCommonListView.getListView().onRefreshComplete();
    }
}
