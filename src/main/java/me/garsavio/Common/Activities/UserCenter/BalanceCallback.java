/*
 * Receives the balance request result for the balance screen. On success it stores the integer
 * balance in the activity and writes it as text into the balance view. On a failure or a null
 * result it hides the loading indicator, shows a toast and closes the screen.
 */
package me.garsavio.Common.Activities.UserCenter;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.net.HttpOperation;

final class BalanceCallback implements HttpOperation.OperationCallback {
    final UserBalanceActivity activity;

    BalanceCallback(UserBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        this.activity.getLoadingFragment().hide();
        if(exception == null) {
            this.activity.showToast(StringRes.default_network_error);
        } else {
            this.activity.showToast(exception.toString());
        }

        // The screen is closed after every failure, so no balance is written to the view when
        // loading fails.
        this.activity.finish();
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        this.activity.getLoadingFragment().hide();
        Integer data = (Integer)result.getData();
        if(data == null) {
            this.operationExecutedFailed(operation, null);
            return;
        }

        this.activity.mBalance = data.intValue();
        this.activity.mBalanceView.setText("" + this.activity.mBalance);
    }
}
