/*
 * Handles the order-status query for UnionPayWaittingActivity and passes a valid OrderStatusResult
 * to queryStateReturned, together with mShowErrorOnFailure. That flag decides whether a failure
 * also puts the loading fragment into its error state; a toast is shown in both cases.
 */
package me.garsavio.Common.Activities.Payment.UnionPay;

import me.garsavio.Common.net.HttpOperation;

final class QueryStateCallback implements HttpOperation.OperationCallback {
	QueryStateCallback(UnionPayWaittingActivity activity,
			boolean showErrorOnFailure) {
		this.mActivity = activity;
		this.mShowErrorOnFailure = showErrorOnFailure;
	}

	final UnionPayWaittingActivity mActivity;
	final boolean mShowErrorOnFailure;

	@Override
	public final void operationExecutedFailed(
			HttpOperation paramHttpOperation, Exception paramException) {
		if (this.mShowErrorOnFailure) {
			this.mActivity.getLoadingFragment().showError();
		}
		if (paramException == null) {
			this.mActivity.showToast("出错了，请重试");
		} else
			this.mActivity.showToast(paramException.toString());
	}

	@Override
	public final void operationExecutedSuccess(
			HttpOperation paramHttpOperation,
			HttpOperation.OperationResult paramOperationResult) {
		// The loader is hidden before the result is checked, so an invalid result with the flag
		// false leaves only the toast.
		this.mActivity.getLoadingFragment().hide();
		if ((paramOperationResult == null)
				|| (paramOperationResult.getData() == null)
				|| (!(paramOperationResult.getData() instanceof UnionPayWaittingActivity.OrderStatusResult))) {
			operationExecutedFailed(paramHttpOperation, null);
		} else
			this.mActivity
					.queryStateReturned(
							(UnionPayWaittingActivity.OrderStatusResult) paramOperationResult
									.getData(), this.mShowErrorOnFailure);
	}
}
