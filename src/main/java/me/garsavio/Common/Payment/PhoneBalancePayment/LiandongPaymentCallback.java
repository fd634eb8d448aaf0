/*
 * Receives the result of one payment-verify HTTP request for a Liandong payment and turns it into
 * a single call on that payment's PaymentCallback. A failure, or a reply without data, asks the
 * owner to retry while retriesLeft is above zero, and each retry gets a count one lower. Once
 * retries run out, the callback reports false. A confirmed success also removes the request id
 * from the static mOngoingPayments map.
 */
package me.garsavio.Common.Payment.PhoneBalancePayment;

import android.content.Context;

import me.garsavio.Common.net.HttpOperation;

final class LiandongPaymentCallback
  implements HttpOperation.OperationCallback
{
  final LiandongPaymentRequest owner;
  final LiandongPaymentRequest.PaymentInfo paymentInfo;
  final String requestId;
  final int retriesLeft;
  final String orderSn;
  final Context context;

  LiandongPaymentCallback(LiandongPaymentRequest paramLiandongPaymentRequest, LiandongPaymentRequest.PaymentInfo paramPaymentInfo, String paramString1, int paramInt, String paramString2, Context paramContext)
  {
    this.owner = paramLiandongPaymentRequest;
    this.paymentInfo = paramPaymentInfo;
    this.requestId = paramString1;
    this.retriesLeft = paramInt;
    this.orderSn = paramString2;
    this.context = paramContext;
  }

  @Override
  public final void operationExecutedFailed(HttpOperation paramHttpOperation, Exception paramException)
  {
    if (this.retriesLeft > 0)
    {
      // The count drops by one per retry. A callback built with 2 leads to retries with 1 and then
      // 0, and the callback holding 0 reports failure.
      this.owner.retryPaymentVerify(this.requestId, this.orderSn, this.context, this.paymentInfo, -1 + this.retriesLeft);
    }
    else
    {
      // Without an exception, the user sees a fixed failure message.
      String str = paramException != null ? paramException.toString() : "移动支付失败";
      this.paymentInfo.mCallback.paymentReturned(false, str);
    }
  }

  @Override
  public final void operationExecutedSuccess(HttpOperation paramHttpOperation, HttpOperation.OperationResult paramOperationResult)
  {
    if ((paramOperationResult != null) && (paramOperationResult.getData() != null))
    {
      Boolean localBoolean = (Boolean)paramOperationResult.getData();
      if (localBoolean == null)
      {
        operationExecutedFailed(paramHttpOperation, null);
      }
      else
      {
        // Both outcomes reach the caller, with a message chosen by the boolean.
        this.paymentInfo.mCallback.paymentReturned(localBoolean, localBoolean.booleanValue() ? "移动支付成功" : "移动支付失败");
        // Only a success clears the entry. After a false result, the payment stays in the shared
        // static map.
        if ((localBoolean.booleanValue()) && (LiandongPaymentRequest.mOngoingPayments.containsKey(this.requestId)))
          LiandongPaymentRequest.mOngoingPayments.remove(this.requestId);
      }
    }
    else
    {
      // A missing result or missing data counts as a failure with no exception, so it goes through
      // the same retry countdown.
      operationExecutedFailed(paramHttpOperation, null);
    }
  }
}
