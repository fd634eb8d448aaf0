/*
 * When the activity's allowClose flag is set, a confirm click finishes the activity with a result
 * and then posts message 5 to its UI handler. Otherwise the click only logs the flag.
 */
package com.bralenix.sms.iap;

import android.view.View;
import com.bralenix.sms.tools.DeviceInfo;

final class ConfirmClickListener implements View.OnClickListener {
	final TypaySdkActivity activity;

    ConfirmClickListener(TypaySdkActivity typaysdkactivity) {
    	activity = typaysdkactivity;
    }

	@Override
	public final void onClick(View v) {
		DeviceInfo.logVerboseError("sure:"+activity.allowClose);
		if(activity.allowClose){
			activity.finishWithResult();
			TypaySdkActivity.postMessage(activity.uiHandler, "", 5);
		}
    }

}
