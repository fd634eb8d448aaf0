/*
 * Handles the outcome of the balance-payment operation that PaymentFragment44 sends. On failure it
 * closes the "pay" dialog, shows a toast and tells the fragment's listener the payment failed. On
 * success it closes the dialog and passes the result data to balancePaymentReturned, which decides
 * the outcome.
 */
package me.garsavio.Common.Fragment.Payment;

import me.garsavio.Common.net.HttpOperation;

final class BalancePayCallback implements HttpOperation.OperationCallback
{
    BalancePayCallback(PaymentFragment44 paymentFragment)
    {
        fragment = paymentFragment;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception)
    {
        fragment.dismissDialog("pay");
        if(exception == null)
            fragment.showToast(me.garsavio.GarsavioDoctor.AppResources.StringRes.default_network_error);
        else
            fragment.showToast(exception.toString());
        fragment.mPaymentListener.onPaymentReturn(false);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, me.garsavio.Common.net.HttpOperation.OperationResult result)
    {
        // A null result or null data goes through the failure path with no exception, so the
        // generic network-error toast is shown.
        if(result == null || result.getData() == null)
            operationExecutedFailed(operation, null);
        else
        {
            fragment.dismissDialog("pay");
            fragment.balancePaymentReturned(result.getData());
        }
    }

    final PaymentFragment44 fragment;
}
