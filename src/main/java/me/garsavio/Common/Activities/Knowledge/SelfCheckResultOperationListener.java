/*
 * Handles the symptom self-check request for SelfCheckResultActivity. On failure it puts the
 * loading fragment into its error state and toasts the exception text or a default network
 * message. On success it hides the loading fragment, reveals the result layout and passes the
 * SymptomCheckResult to showSearchResult.
 */
package me.garsavio.Common.Activities.Knowledge;

import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.diagnosis.SymptomCheckResult;
import me.garsavio.Common.net.HttpOperation;

final class SelfCheckResultOperationListener implements HttpOperation.OperationCallback {
    final SelfCheckResultActivity activity;

    SelfCheckResultOperationListener(SelfCheckResultActivity selfCheckResultActivity) {
        this.activity = selfCheckResultActivity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation httpOperation, Exception exception) {
        this.activity.getLoadingFragment().showError(this.activity.getString(AppResources.StringRes.searchresult_fail_content), AppResources.DrawableRes.fail_icon);
        if (exception == null) {
            this.activity.showToast(AppResources.StringRes.default_network_error);
        } else {
            this.activity.showToast(exception.toString());
        }
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation httpOperation, HttpOperation.OperationResult operationResult) {
        this.activity.getLoadingFragment().hide();
        this.activity.mResultLayout.setVisibility(View.VISIBLE);
        // The payload must be a SymptomCheckResult, and the layout is made visible before it is
        // filled.
        this.activity.showSearchResult((SymptomCheckResult) operationResult.getData());
    }
}
