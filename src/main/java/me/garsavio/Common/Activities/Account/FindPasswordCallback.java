/*
 * Handles the reply to a password-reset request from FindPasswordActivity and dismisses the
 * "submitting" dialog in either case. On failure, the exception text is shown and the screen stays
 * open for another try. On success, a toast says the link was sent and the activity finishes.
 */
package me.garsavio.Common.Activities.Account;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.HttpOperation;

final class FindPasswordCallback implements HttpOperation.OperationCallback {
    final FindPasswordActivity activity;

    FindPasswordCallback(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        this.activity.dismissDialog("submitting");
        this.activity.showToast(exception.toString());
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        this.activity.showToast(AppResources.StringRes.pass_link_sent);
        this.activity.dismissDialog("submitting");
        this.activity.finish();
    }
}
