/*
 * Timer task that lowers the activity's countdownSeconds by one on each run while it is positive.
 * It posts message 10 when the count reaches zero and message 9 otherwise.
 */
package com.bralenix.sms.iap;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	final TypaySdkActivity activity;
	
	CountdownTask(TypaySdkActivity typaysdkactivity) {
        activity = typaysdkactivity;
    }

	@Override
	public final void run() {
		// Once the count is zero, later runs change nothing and post nothing.
		if(activity.countdownSeconds > 0){
			activity.countdownSeconds --;
			if(activity.countdownSeconds == 0){
				TypaySdkActivity.postMessage(activity.uiHandler, "", 10);
			}else{
				TypaySdkActivity.postMessage(activity.uiHandler, "", 9);
			}
        }
	}

}
