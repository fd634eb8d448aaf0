/*
 * Handles the reply to a balance request for UnionPayResultActivity. A non-null Integer result is
 * stored in the activity's mBalance and shown in the balance text view with the 元 suffix. A
 * failure or a null result ends in a toast.
 */
package me.garsavio.Common.Activities.Payment.UnionPay;

import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.net.HttpOperation;

final class BalanceCallback implements HttpOperation.OperationCallback {
	BalanceCallback(UnionPayResultActivity activity) {
		this.mActivity = activity;
	}

	final UnionPayResultActivity mActivity;

	@Override
	public final void operationExecutedFailed(
			HttpOperation paramHttpOperation, Exception paramException) {
		// A null exception falls back to the generic network error string; the success path passes
		// null when the result is null.
		if (paramException == null) {
			this.mActivity.showToast(R.string.default_network_error);
		} else
			this.mActivity.showToast(paramException.toString());
	}

	@Override
	public final void operationExecutedSuccess(
			HttpOperation paramHttpOperation,
			HttpOperation.OperationResult paramOperationResult) {
		Integer localInteger = (Integer) paramOperationResult.getData();
		if (localInteger == null) {
			operationExecutedFailed(paramHttpOperation, null);
		} else {
			this.mActivity.mBalance = localInteger.intValue();
			((TextView) this.mActivity
					.findViewById(R.id.unionpayresult_textview_balance))
					.setText(String.format("%d元",
							new Object[] { Integer.valueOf(this.mActivity.mBalance) }));
		}
	}
}
