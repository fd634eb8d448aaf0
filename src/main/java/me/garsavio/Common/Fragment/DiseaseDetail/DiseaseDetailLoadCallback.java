/*
 * Passes the result of the disease detail request to the fragment: a failure shows the error
 * state, and a success hides the loading state and renders the data.
 */
package me.garsavio.Common.Fragment.DiseaseDetail;

import me.garsavio.Common.net.HttpOperation;

final class DiseaseDetailLoadCallback implements HttpOperation.OperationCallback {
    final DiseaseDetailFragment fragment;

    DiseaseDetailLoadCallback(DiseaseDetailFragment diseaseDetailFragment) {
        this.fragment = diseaseDetailFragment;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation httpOperation, Exception exception) {
        this.fragment.showError(true);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation httpOperation, HttpOperation.OperationResult operationResult) {
        // A missing result or missing data counts as a failure with a null exception, so loadViews
        // only ever gets non-null data from here.
        if (operationResult == null || operationResult.getData() == null) {
            operationExecutedFailed(httpOperation, null);
            return;
        }
        this.fragment.showLoading(false);
        this.fragment.loadViews(operationResult.getData());
    }
}
