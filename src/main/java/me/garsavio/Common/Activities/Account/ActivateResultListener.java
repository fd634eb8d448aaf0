/*
 * Handles the reply to submitting an activation code from ActivateActivity40. Both paths dismiss
 * the "s" dialog and re-enable mSubmit, so the user can submit again. With mType 1, a successful
 * ActivateResult marks the cached UserAccount as bound to mPhone, while a reported failure leaves
 * the activity open. Any other mType shows the registration-succeeded toast, and the success paths
 * end with RESULT_OK.
 */
package me.garsavio.Common.Activities.Account;

import android.app.Activity;
import android.text.TextUtils;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.net.HttpOperation;

final class ActivateResultListener implements HttpOperation.OperationCallback {
    final ActivateActivity40 activity;

    ActivateResultListener(ActivateActivity40 activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        // The text of an OperationException is shown to the user as it is; any other exception, or
        // a null one, falls back to the generic network error string.
        if (exception instanceof HttpOperation.OperationException) {
            this.activity.showToast(exception.toString());
        } else {
            this.activity.showToast(AppResources.StringRes.network_error);
        }
        this.activity.dismissDialog("s");
        this.activity.mSubmit.setEnabled(true);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        String message;
        this.activity.dismissDialog("s");
        this.activity.mSubmit.setEnabled(true);
        if (this.activity.mType == 1) {
            if (result == null || result.getData() == null) {
                // A missing body goes through the failure path, which shows the network error
                // toast and leaves the activity open.
                operationExecutedFailed(operation, null);
                return;
            }
            ActivateActivity40.ActivateResult activityResult = (ActivateActivity40.ActivateResult) result.getData();
            if (!TextUtils.isEmpty(activityResult.mMsg)) {
                message = activityResult.mMsg;
            } else {
                message = this.activity.getString(activityResult.mSucc ? AppResources.StringRes.bindphone_bind_succ : AppResources.StringRes.bindphone_bind_failed);
            }
            this.activity.showToast(message);
            // Returning here keeps the activity open and skips the account update, so a rejected
            // code can be corrected and submitted again.
            if (!activityResult.mSucc) {
                return;
            }
            UserAccount userAccount = UserAccount.getUser(this.activity);
            userAccount.setHasBindPhone(true);
            // The bound number is taken from the activity's mPhone, not from the server reply.
            userAccount.setBindPhone(this.activity.mPhone);
        } else {
            this.activity.showToast(AppResources.StringRes.register_succeed);
        }
        // setResult must run before finish so that the caller receives RESULT_OK.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
