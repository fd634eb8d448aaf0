package com.bralenix.sms.iap;

import java.util.TimerTask;

/**
 * Each tick posts 3, which makes PayHandler poll the status. Poll ticks do not cancel the timers.
 */
final class PollTask extends TimerTask {
    final TypaySdkActivity activity;

    PollTask(TypaySdkActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        com.bralenix.sms.iap.TypaySdkActivity.postMessage(activity.uiHandler, "",
                3);
    }
}
