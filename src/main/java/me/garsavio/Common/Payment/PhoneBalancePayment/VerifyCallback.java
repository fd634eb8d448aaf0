/*
 * Handles the reply to one verification request sent by UnicomPayment.paymentVerify. A network
 * failure, an empty reply or a false success hinted "retry" all go to operationExecutedFailed,
 * which schedules another attempt with retryCount one lower until it reaches zero. A definite
 * answer, or the failure at zero, goes to the payment's callback. After that the pending entry is
 * removed from mOngoingPayments and the CHECKING_DIALOG progress dialog is dismissed.
 */
package me.garsavio.Common.Payment.PhoneBalancePayment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import me.garsavio.Common.net.HttpOperation;

final class VerifyCallback
    implements HttpOperation.OperationCallback
{

    final UnicomPayment payment;
    final me.garsavio.Common.Payment.PhoneBalancePayment.UnicomPayment.PaymentInfo paymentInfo;
    /**
     * Holds the app code used as the mOngoingPayments key, not an order id.
     */
    final String orderId;
    /**
     * Retries left after this request; at 0 a failure here is final.
     */
    final int retryCount;

    VerifyCallback(UnicomPayment unicompayment, me.garsavio.Common.Payment.PhoneBalancePayment.UnicomPayment.PaymentInfo paymentinfo, String s, int i)
    {
        super();
        payment = unicompayment;
        paymentInfo = paymentinfo;
        orderId = s;
        retryCount = i;
    }

    @Override
    public final void operationExecutedFailed(HttpOperation httpoperation, Exception exception)
    {
        boolean flag1;
        boolean flag2;
        // With retryCount 2, a failure schedules a retry at 1, then at 0, and a failure at 0 is
        // reported.
        if (retryCount > 0)
            flag1 = true;
        else
            flag1 = false;
        flag2 = false;
        if (!flag1)
            flag2 = true;
        if(flag2) {
            String s;
            if (exception != null)
                s = exception.toString();
            else
                s = "\u8054\u901A\u652F\u4ED8\u5931\u8D25";
            // Uses the exception text, or a fixed message when exception is null, as it is when
            // called from operationExecutedSuccess.
            paymentInfo.mCallback.paymentReturned(false, s);
            if (UnicomPayment.mOngoingPayments.containsKey(orderId))
                UnicomPayment.mOngoingPayments.remove(orderId);
            // Finds the dialog by the tag PayResult used; dismiss can throw IllegalStateException
            // after the activity's state is saved, and that is swallowed.
            DialogFragment dialog = (DialogFragment) ((FragmentActivity)payment.mActivity.get())
                    .getSupportFragmentManager().findFragmentByTag("CHECKING_DIALOG");
            if (dialog != null) {
                try {
                dialog.dismiss();
                } catch(IllegalStateException e) {}
            }
        } else {
            // retryPaymentVerify waits 800 ms before sending the next request.
            payment.retryPaymentVerify(orderId, paymentInfo, retryCount - 1);
        }
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation httpoperation, HttpOperation.OperationResult operationresult)
    {
        boolean flag = false;
        // A missing result or missing data counts as a failed attempt and uses up a retry.
        if (operationresult != null && operationresult.getData() != null)
        {
            me.garsavio.Common.Payment.PhoneBalancePayment.UnicomPayment.VerifyResult verifyresult = (me.garsavio.Common.Payment.PhoneBalancePayment.UnicomPayment.VerifyResult)operationresult.getData();
            if (verifyresult == null)
            {
                operationExecutedFailed(httpoperation, null);
            } else
            {
                // a failed verification hinted "retry" goes back to the retry path
                if (!verifyresult.mSucc)
                    if (!TextUtils.isEmpty(verifyresult.mHint) && verifyresult.mHint.equals("retry"))
                        flag = true;
                // A false success without the retry hint is final, and the callback gets false.
                if (!flag)
                {
                    paymentInfo.mCallback.paymentReturned(verifyresult.mSucc, verifyresult.mSucc ? "\u652F\u4ED8\u6210\u529F" : "\u652F\u4ED8\u5931\u8D25");
                    if (UnicomPayment.mOngoingPayments.containsKey(orderId))
                        UnicomPayment.mOngoingPayments.remove(orderId);
                    DialogFragment fragment = (DialogFragment) ((FragmentActivity)payment.mActivity.get()).getSupportFragmentManager().findFragmentByTag("CHECKING_DIALOG");
                    if (fragment != null)
                        try 
                        {
                            fragment.dismiss();
                        }
                        catch (IllegalStateException e)
                        {
                            return;
                        }
                } else
                {
                    // Takes the same retry path as a network failure.
                    operationExecutedFailed(httpoperation, null);
                }
            }
        } else
        {
            operationExecutedFailed(httpoperation, null);
            return;
        }
    }
}
