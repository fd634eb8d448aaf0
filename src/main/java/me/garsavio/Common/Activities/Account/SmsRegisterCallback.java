/*
 * Handles one poll of the SMS registration result for RegisterSelectionActivity. A confirmed
 * registration closes the "sms" dialog, hands the account to onSmsRegisterOk and marks the cached
 * account with setHasFree(true). A reply that is not a first registration is reported as a
 * duplicate. A failed request, or a reply that is neither, counts as a failed poll.
 */
package me.garsavio.Common.Activities.Account;

import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.net.HttpOperation;

final class SmsRegisterCallback implements HttpOperation.OperationCallback {
    final RegisterSelectionActivity activity;
    /**
     * Zero-based poll count: CheckRegResultTask starts it at 0, and each RetryFetchCheckRegTask
     * adds one.
     */
    final int attempt;

    SmsRegisterCallback(RegisterSelectionActivity registerSelectionActivity, int attempt) {
        this.activity = registerSelectionActivity;
        this.attempt = attempt;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        // Gives up on the third check, otherwise polls again after five seconds
        if (this.attempt == 2) {
            this.activity.dismissDialog("sms");
            this.activity.onSmsRegisterFail();
            LogUtil.logFlurry("SMSRegTimeout");
            return;
        }
        // For example, attempt 0 fails, a retry five seconds later runs with 1, and then a retry
        // runs with 2; if that one also fails, polling stops.
        this.activity.getHandler().postDelayed(new RetryFetchCheckRegTask(this), 5000);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        // The reply holds the medical UserAccount, which is a different type from the imported
        // account UserAccount updated below.
        me.garsavio.Common.medical.UserAccount data = (me.garsavio.Common.medical.UserAccount) result.getData();
        if (data.isRegisterSucceed()) {
            this.activity.dismissDialog("sms");
            this.activity.onSmsRegisterOk(data);
            UserAccount.getUser(this.activity).setHasFree(true);
        } else if (!data.getIsFirstReg()) {
            this.activity.dismissDialog("sms");
            this.activity.onSmsRegisterDuplicated();
        } else {
            // A pending first registration is not final yet, so it reuses the failure path either
            // to poll again or to give up.
            operationExecutedFailed(operation, null);
        }
    }
}
