/*
 * Posted by UnicomPayment.retryPaymentVerify; when the delay ends it sends the next verification
 * request with the retry count it was given.
 */
package me.garsavio.Common.Payment.PhoneBalancePayment;

final class VerifyRetryTask
    implements Runnable
{

    final UnicomPayment payment;
    /**
     * Holds the app code key, despite its name.
     */
    final String orderId;
    final me.garsavio.Common.Payment.PhoneBalancePayment.UnicomPayment.PaymentInfo paymentInfo;
    final int retryCount;

    VerifyRetryTask(UnicomPayment unicompayment, String s, me.garsavio.Common.Payment.PhoneBalancePayment.UnicomPayment.PaymentInfo paymentinfo, int i)
    {
        super();
        payment = unicompayment;
        orderId = s;
        paymentInfo = paymentinfo;
        retryCount = i;
    }

    @Override
    public final void run()
    {
        payment.paymentVerify(orderId, paymentInfo, retryCount);
    }
}
