/*
 * Posted on the main looper to run a Telecom order-status query again after a delay. run calls the
 * owner's three-argument paymentVerify with the stored request id, the context and the already
 * lowered retry count.
 */
package me.garsavio.Common.Payment.PhoneBalancePayment;

import android.content.Context;

final class RetryPaymentVerifyTask
  implements Runnable
{
  final TelecomPaymentRequest owner;
  final String requestId;
  final Context context;
  final int retriesLeft;

  RetryPaymentVerifyTask(TelecomPaymentRequest paramTelecomPaymentRequest, String paramString, Context paramContext, int paramInt)
  {
    this.owner = paramTelecomPaymentRequest;
    this.requestId = paramString;
    this.context = paramContext;
    this.retriesLeft = paramInt;
  }

  @Override
  public final void run()
  {
    this.owner.paymentVerify(this.requestId, this.context, this.retriesLeft);
  }
}
