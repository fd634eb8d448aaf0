/*
 * Stores the share data the server returned on the fragment and then starts the share. Only
 * success is overridden, so failures are handled by ToastErrorCallback.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.content.Context;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.ToastErrorCallback;
import me.garsavio.Common.request.ShareRankRequest;

final class ShareResultCallback extends ToastErrorCallback {
	final LoseWeightRankingFragment fragment;

	ShareResultCallback(LoseWeightRankingFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public final void operationExecutedSuccess(HttpOperation op, HttpOperation.OperationResult result) {
		fragment.mRaningShareResult = ((ShareRankRequest.ShareRankResult) result.getData());
		fragment.share();
	}
}
