/*
 * Turns the reply to a Unicom subscribe request into one PaymentCallback call. There are no
 * retries. A network failure, or a reply without data, reports false with an empty message. A
 * parsed reply reports its success flag, with the server's message when there is one.
 */
package me.garsavio.Common.Payment.PhoneBalancePayment;

import android.text.TextUtils;

import me.garsavio.Common.net.HttpOperation;

final class UnicomPaymentCallback
  implements HttpOperation.OperationCallback
{
  final UnicomPaymentRequest owner;
  final PhonePaymentRequest.PaymentCallback callback;

  UnicomPaymentCallback(UnicomPaymentRequest paramUnicomPaymentRequest, PhonePaymentRequest.PaymentCallback paramPaymentCallback)
  {
    this.owner = paramUnicomPaymentRequest;
    this.callback = paramPaymentCallback;
  }

  @Override
  public final void operationExecutedFailed(HttpOperation paramHttpOperation, Exception paramException)
  {
    this.callback.paymentReturned(false, "");
  }

  @Override
  public final void operationExecutedSuccess(HttpOperation paramHttpOperation, HttpOperation.OperationResult paramOperationResult)
  {
    if ((paramOperationResult != null) && (paramOperationResult.getData() != null))
    {
      PhonePaymentRequest.PaymentCallback localPaymentCallback = this.callback;
      UnicomPaymentRequest.UnicomPaymentResponse localUnicomPaymentResponse = (UnicomPaymentRequest.UnicomPaymentResponse)paramOperationResult.getData();
      boolean bool = localUnicomPaymentResponse.mSuccess;
      String str;
      // The server message takes precedence even on success. The fixed success text is used only
      // when that message is empty.
      if (!TextUtils.isEmpty(localUnicomPaymentResponse.mMsg))
        str = localUnicomPaymentResponse.mMsg;
      else if (localUnicomPaymentResponse.mSuccess)
        str = "联通支付成功";
      else
        str = "";
      localPaymentCallback.paymentReturned(bool, str);
    }
    else
    {
      operationExecutedFailed(paramHttpOperation, null);
    }
  }
}
