package com.bralenix.sms.iap;

import java.util.TimerTask;

/**
 * Fires when a timed wait expires. Request type 0 is reported as a network error (1002). Any other
 * type is reported as a failed result (15), with the order serial saved for the caller.
 */
final class TimeoutTask extends TimerTask {
    final TypaySdkActivity activity;

    TimeoutTask(TypaySdkActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.lastRequestType == 0) {
            com.bralenix.sms.iap.TypaySdkActivity.postMessage(activity.uiHandler, "",
                    1002);
        } else {
            if (activity.orderInfo != null) {
            	activity.errorCode = 2;
                activity.orderSn = new String(activity.orderInfo.orderSn);
            }

            com.bralenix.sms.iap.TypaySdkActivity
                    .postMessage(activity.uiHandler, "", 15);
        }
    }
}
