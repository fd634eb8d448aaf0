/*
 * Handles the card-info load for UnionPayActivity. A valid UserUnionCardInfo is stored on the
 * activity, which then either redraws its views or, when there are no cards, closes and starts
 * adding a card. Any failure shows an error with a retry message in the loading fragment.
 */
package me.garsavio.Common.Activities.Payment.UnionPay;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.medical.payment.UserUnionCardInfo;

final class CardInfoLoadCallback implements HttpOperation.OperationCallback {
	CardInfoLoadCallback(UnionPayActivity activity) {
		this.mActivity = activity;
	}

	final UnionPayActivity mActivity;

	@Override
	public final void operationExecutedFailed(HttpOperation paramHttpOperation, Exception paramException) {
		this.mActivity.getLoadingFragment().showError(this.mActivity.getString(R.string.listview_load_data_failed_and_retry), R.drawable.fail_icon);
	}

	@Override
	public final void operationExecutedSuccess(HttpOperation paramHttpOperation, HttpOperation.OperationResult paramOperationResult) {
		if ((paramOperationResult == null) || (paramOperationResult.getData() == null) || (!(paramOperationResult.getData() instanceof UserUnionCardInfo))) {
			operationExecutedFailed(paramHttpOperation, null);
		} else {
			this.mActivity.mUserUnionCardInfo = ((UserUnionCardInfo) paramOperationResult.getData());
			// With zero cards there is nothing to choose, so the activity finishes and then starts
			// the add-card flow through addUnionCardClicked.
			if (this.mActivity.mUserUnionCardInfo.getCards().size() == 0) {
				this.mActivity.finish();
				this.mActivity.addUnionCardClicked();
			} else {
				this.mActivity.updateViews();
			}
		}
	}
}
