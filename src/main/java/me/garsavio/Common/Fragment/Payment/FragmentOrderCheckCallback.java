/*
 * Handles the order-status lookup that PaymentFragment44 starts in checkOrderStatus. It closes the
 * "checking" dialog and reports to the fragment's listener whether the server says the order is
 * paid. A failed request or a missing flag is reported as an unpaid result.
 */
package me.garsavio.Common.Fragment.Payment;

import me.garsavio.Common.net.HttpOperation;

final class FragmentOrderCheckCallback implements HttpOperation.OperationCallback
{
    FragmentOrderCheckCallback(PaymentFragment44 paymentFragment)
    {
        fragment = paymentFragment;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception)
    {
        fragment.dismissDialog("checking");
        fragment.mPaymentListener.onPaymentReturn(false);
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, me.garsavio.Common.net.HttpOperation.OperationResult result)
    {
        // The result data is read as a Boolean; a null flag is sent through the failure path.
        Boolean paid = (Boolean)result.getData();
        if(paid == null)
            operationExecutedFailed(operation, null);
        else
        {
            fragment.dismissDialog("checking");
            fragment.mPaymentListener.onPaymentReturn(paid.booleanValue());
        }
    }

    final PaymentFragment44 fragment;
}
