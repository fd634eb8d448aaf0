/*
 * Loads the account balance for the recharge screen, then shows it in mBalanceView or shows an
 * error with a retry prompt in the loading fragment.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.Context;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.net.ToastErrorCallback;
import me.garsavio.GarsavioDoctor.AppResources;

final class RechargeBalanceCallback extends ToastErrorCallback {

    final RechargeActivity activity;

    RechargeBalanceCallback(RechargeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
        super.operationExecutedFailed(operation, exception);
        // After the inherited toast, the loading fragment switches to its failure view with the
        // load-failed message and icon.
        this.activity.getLoadingFragment().showError(this.activity.getString(AppResources.StringRes.listview_load_data_failed_and_retry), AppResources.DrawableRes.fail_icon);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, OperationResult result) {
        // The success path does not call the base handler. It hides the loading fragment and
        // expects an Integer result.
        this.activity.getLoadingFragment().hide();
        Integer balance = (Integer)result.getData();
        this.activity.mBalanceView.setText(balance.toString());
    }
}
