/*
 * Carries one pending Liandong verify call so it can be posted and run later. run re-enters the
 * owner's paymentVerify with the stored request id, order number, context, payment info and
 * remaining retry count.
 */
package me.garsavio.Common.Payment.PhoneBalancePayment;

import android.content.Context;

final class LiandongPaymentVerifyTask
  implements Runnable
{
  final LiandongPaymentRequest owner;
  final String requestId;
  final String orderSn;
  final Context context;
  final LiandongPaymentRequest.PaymentInfo paymentInfo;
  /**
   * The caller has already lowered this value; it is passed through unchanged.
   */
  final int retriesLeft;

  LiandongPaymentVerifyTask(LiandongPaymentRequest paramLiandongPaymentRequest, String paramString1, String paramString2, Context paramContext, LiandongPaymentRequest.PaymentInfo paramPaymentInfo, int paramInt)
  {
    this.owner = paramLiandongPaymentRequest;
    this.requestId = paramString1;
    this.orderSn = paramString2;
    this.context = paramContext;
    this.paymentInfo = paramPaymentInfo;
    this.retriesLeft = paramInt;
  }

  @Override
  public final void run()
  {
    this.owner.paymentVerify(this.requestId, this.orderSn, this.context, this.paymentInfo, this.retriesLeft);
  }
}
