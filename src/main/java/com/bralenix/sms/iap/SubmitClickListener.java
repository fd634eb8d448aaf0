/*
 * A submit click posts message 6 to the activity's UI handler. When maxRetryCount is zero, it
 * first sets errorCode to 1010.
 */
package com.bralenix.sms.iap;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	final TypaySdkActivity activity;

    SubmitClickListener(TypaySdkActivity typaysdkactivity) {
    	activity = typaysdkactivity;
    }

	@Override
	public final void onClick(View v) {
		if (activity.maxRetryCount == 0) {
			activity.errorCode = 1010;
    	}
		TypaySdkActivity.postMessage(activity.uiHandler, "", 6);
    }

}
