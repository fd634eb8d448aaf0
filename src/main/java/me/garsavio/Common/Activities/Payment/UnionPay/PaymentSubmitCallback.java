/*
 * Handles the payment submit reply for UnionPayActivity. Both outcomes re-enable the submit button
 * and dismiss the "submitting" dialog. A PayResult with mSuccess then goes to paymentReturned, and
 * anything else shows a toast.
 */
package me.garsavio.Common.Activities.Payment.UnionPay;

import android.text.TextUtils;

import me.garsavio.Common.net.HttpOperation;

final class PaymentSubmitCallback implements HttpOperation.OperationCallback {
	PaymentSubmitCallback(UnionPayActivity activity) {
		this.mActivity = activity;
	}

	final UnionPayActivity mActivity;

	@Override
	public final void operationExecutedFailed(HttpOperation paramHttpOperation, Exception paramException) {
		this.mActivity.mSubmit.setEnabled(true);
		this.mActivity.dismissDialog("submitting");
		if (paramException == null) {
			this.mActivity.showToast("支付失败");
		} else
			this.mActivity.showToast(paramException.toString());
	}

	@Override
	public final void operationExecutedSuccess(HttpOperation paramHttpOperation, HttpOperation.OperationResult paramOperationResult) {
		this.mActivity.mSubmit.setEnabled(true);
		this.mActivity.dismissDialog("submitting");
		// A missing result or missing data goes through the failure path with a null exception,
		// which shows the fixed failure text.
		if ((paramOperationResult == null) || (paramOperationResult.getData() == null)) {
			operationExecutedFailed(paramHttpOperation, null);
		} else {
			UnionPayActivity.PayResult localPayResult = (UnionPayActivity.PayResult) paramOperationResult.getData();
			if (localPayResult.mSuccess) {
				this.mActivity.paymentReturned();
			} else {
				String str = "支付失败";
				// The server's mErrorMsg replaces the fixed text only when it is non-empty.
				if (!TextUtils.isEmpty(localPayResult.mErrorMsg)) {
					str = localPayResult.mErrorMsg;
				}
				this.mActivity.showToast(str);
			}
		}
	}
}
