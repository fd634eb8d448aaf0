/*
 * Handles the server's reply to a Telecom order-status query and reports the final outcome to the
 * payment's PaymentCallback. A network failure, missing data, or an unsuccessful reply whose hint
 * is "retry" asks the owner to query again after a delay, with retriesLeft lowered by one. Any
 * other reply is final. On success the request id is removed from the owner's mOngoingPayments, so
 * a later pay call for the same id starts fresh.
 */
package me.garsavio.Common.Payment.PhoneBalancePayment;

import android.content.Context;
import android.text.TextUtils;

import me.garsavio.Common.net.HttpOperation;

final class PaymentVerifyCallback
  implements HttpOperation.OperationCallback
{
  final TelecomPaymentRequest owner;
  final int retriesLeft;
  final String requestId;
  final Context context;
  final TelecomPaymentRequest.PaymentInfo paymentInfo;

  PaymentVerifyCallback(TelecomPaymentRequest paramTelecomPaymentRequest, int paramInt, String paramString, Context paramContext, TelecomPaymentRequest.PaymentInfo paramPaymentInfo)
  {
    this.owner = paramTelecomPaymentRequest;
    this.retriesLeft = paramInt;
    this.requestId = paramString;
    this.context = paramContext;
    this.paymentInfo = paramPaymentInfo;
  }

  @Override
  public final void operationExecutedFailed(HttpOperation paramHttpOperation, Exception paramException)
  {
    // Retries continue until the count reaches zero. After that, failure is reported with the
    // exception text, or an empty message if there is no exception.
    if (this.retriesLeft > 0)
    {
      this.owner.retryPaymentVerify(this.requestId, this.context, -1 + this.retriesLeft);
    }
    else
    {
      String str = paramException != null ? paramException.toString() : "";
      this.paymentInfo.mCallback.paymentReturned(false, str);
    }
  }

  @Override
  public final void operationExecutedSuccess(HttpOperation paramHttpOperation, HttpOperation.OperationResult paramOperationResult)
  {
    if ((paramOperationResult != null) && (paramOperationResult.getData() != null))
    {
      TelecomPaymentRequest.PaymentVerifyResponse localPaymentVerifyResponse = (TelecomPaymentRequest.PaymentVerifyResponse)paramOperationResult.getData();
      // A "retry" hint only loops while retries remain. Once retriesLeft is 0, the reply falls
      // through and is reported as a failure with its message.
      if ((!localPaymentVerifyResponse.mSuccess) && (!TextUtils.isEmpty(localPaymentVerifyResponse.mHint)) && (localPaymentVerifyResponse.mHint.equals("retry")) && (this.retriesLeft > 0))
      {
        this.owner.retryPaymentVerify(this.requestId, this.context, -1 + this.retriesLeft);
      }
      else
      {
        boolean bool = localPaymentVerifyResponse.mSuccess;
        String str;
        // Success uses a fixed message. Failure uses the server's error_msg when present,
        // otherwise an empty string.
        if (localPaymentVerifyResponse.mSuccess)
          str = "电信支付成功";
        else if (TextUtils.isEmpty(localPaymentVerifyResponse.mMsg))
          str = "";
        else
          str = localPaymentVerifyResponse.mMsg;
        this.paymentInfo.mCallback.paymentReturned(bool, str);
        // The entry is removed only after the caller has been notified. A failed payment keeps its
        // entry, including the order number.
        if (localPaymentVerifyResponse.mSuccess)
          this.owner.mOngoingPayments.remove(this.requestId);
      }
    }
    else
    {
      operationExecutedFailed(paramHttpOperation, null);
    }
  }
}
