/*
 * Runs one tick of the payment-wait countdown. It lowers the activity's mCountSecs by one, redraws
 * the seconds label, and schedules the next tick through countDown until the count reaches zero.
 */
package me.garsavio.Common.Activities.Payment.UnionPay;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Utility.SpannableUtils;

final class CountDownRunnable implements Runnable {
	CountDownRunnable(UnionPayWaittingActivity activity) {
		this.mActivity = activity;
	}

	final UnionPayWaittingActivity mActivity;

	@Override
	public final void run() {
		this.mActivity.mCountSecs = (-1 + this.mActivity.mCountSecs);
		this.mActivity.mSeconds.setText(SpannableUtils.fromHtmlWithLocalCSS(this.mActivity, this.mActivity.getString(R.string.unionwaitting4call_waitting_seconds, new Object[] { Integer.valueOf(this.mActivity.mCountSecs) })));
		// the submit button becomes usable once ten seconds have passed
		if (this.mActivity.mCountSecs < 51) {
			this.mActivity.mSubmit.setEnabled(true);
		}
		// At zero no new tick is posted, and onResume uses that zero to restart the count at 60.
		if (this.mActivity.mCountSecs > 0)
			this.mActivity.countDown();
	}
}
