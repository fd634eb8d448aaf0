/*
 * Applies a loaded problem detail to the fragment, or shows the load-failed error state. On
 * success the order matters: the adapter is cleared before parseProblemDetail refills it, then the
 * bottom panel and content list are rebuilt and the list goes idle.
 */
package me.garsavio.Common.Activities.AskDoctor;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.model.ProblemDetail;
import me.garsavio.Common.Fragment.Base.ListState;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;

final class FragmentProblemDetailLoadListener implements HttpOperation.OperationCallback {
    final ProblemDetailFragment fragment;

    FragmentProblemDetailLoadListener(ProblemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception exception) {
        this.fragment.setListStatus(ListState.STATE_ERROR, StringRes.listview_load_data_failed_and_retry);
        this.fragment.getListView().onRefreshComplete();
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, OperationResult opResult) {
        ProblemDetail problemDetail = (ProblemDetail) opResult.getData();
        // A null result counts as a failure, so the list still ends its refresh and shows the
        // retry message.
        if (problemDetail == null) {
            operationExecutedFailed(op, null);
            return;
        }
        this.fragment.mAdapter.clear();
        this.fragment.parseProblemDetail(problemDetail);
        this.fragment.setBottomPanel();
        this.fragment.updateContentList();
        this.fragment.setListStatus(ListState.STATE_IDLE);
        this.fragment.getListView().onRefreshComplete();
    }
}
