/*
 * Turns the response to a pay-by-balance request into a success or failure report for
 * PaymentFragment. Both paths close the "pay" progress dialog. A failure shows either the
 * exception text or the generic network-error string, then calls onPaymentReturn(false). A
 * response whose PaidByBalanceResult is present and has succeed set counts as success and calls
 * onPaymentReturn(true).
 */
package me.garsavio.Common.Fragment.Payment;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.PaidByBalanceRequest;

final class PayResultCallback implements HttpOperation.OperationCallback
{
    PayResultCallback(PaymentFragment paymentFragment)
    {
        fragment = paymentFragment;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception)
    {
        fragment.dismissDialog("pay");
        if(exception == null)
            fragment.showToast(AppResources.StringRes.default_network_error);
        else
            fragment.showToast(exception.toString());
        fragment.onPaymentReturn(false);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, me.garsavio.Common.net.HttpOperation.OperationResult result)
    {
        PaidByBalanceRequest.PaidByBalanceResult balanceResult;
        boolean succeeded = true;
        balanceResult = (PaidByBalanceRequest.PaidByBalanceResult)result.getData();
        // The dialog is dismissed before the result is checked, so it is already closed on the
        // success path; the failure path dismisses "pay" again.
        fragment.dismissDialog("pay");
        // Missing data and a result with succeed false both count as failure. Because no exception
        // is passed, the failure path shows the generic network-error toast.
        if(balanceResult == null)
            succeeded = false;
        else if(!balanceResult.succeed)
            succeeded = false;
        if(succeeded)
            fragment.onPaymentReturn(true);
        else
            operationExecutedFailed(operation, null);
    }

    final PaymentFragment fragment;
}
