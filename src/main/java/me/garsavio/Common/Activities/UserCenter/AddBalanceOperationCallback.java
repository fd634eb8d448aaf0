/*
 * Handles the reply to a balance order request for the balance-adding screen. On failure it closes
 * the "submitting" dialog and shows a toast. On success it gives the returned order id to the
 * activity and its payment fragment, then starts payment.
 */
package me.garsavio.Common.Activities.UserCenter;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.BalanceAddOrderRequest;

final class AddBalanceOperationCallback implements HttpOperation.OperationCallback {
    final AddUserBalanceActivity activity;

    AddBalanceOperationCallback(AddUserBalanceActivity addUserBalanceActivity) {
        activity = addUserBalanceActivity;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation op, Exception exception) {
        this.activity.dismissDialog("submitting");
        // A null exception carries no detail, so the generic network-error text is shown instead.
        if (exception == null) {
            activity.showToast(AppResources.StringRes.default_network_error);
        } else {
            activity.showToast(exception.toString());
        }
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult result) {
        BalanceAddOrderRequest.BalanceOrderResult bResult = (BalanceAddOrderRequest.BalanceOrderResult) result
                .getData();

        // A success with no order data is handled as a failure with a null exception, so the user
        // sees the network-error toast.
        if (bResult == null) {
            operationExecutedFailed(op, null);
            return;
        }
        activity.dismissDialog("submitting");
        activity.mOrderId = bResult.orderId;
        // The fragment needs the order id before startPayment() runs.
        activity.mPaymentFragment.setOrderId(bResult.orderId);

        activity.mPaymentFragment.startPayment();
    }
}
