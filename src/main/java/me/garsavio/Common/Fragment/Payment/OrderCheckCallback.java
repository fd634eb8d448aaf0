/*
 * Handles an order-status lookup for PaymentFragment. It closes the "checking" dialog and reports
 * to the fragment's mPaymentListener whether the server marks the order as paid. A failed request
 * or a null paid flag is reported as a failed payment.
 */
package me.garsavio.Common.Fragment.Payment;

import me.garsavio.Common.net.HttpOperation;

final class OrderCheckCallback implements HttpOperation.OperationCallback
{
    OrderCheckCallback(PaymentFragment paymentFragment)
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
        Boolean paid = (Boolean)result.getData();
        if(paid == null)
            operationExecutedFailed(operation, null);
        else
        {
            fragment.dismissDialog("checking");
            fragment.mPaymentListener.onPaymentReturn(paid.booleanValue());
        }
    }

    final PaymentFragment fragment;
}
