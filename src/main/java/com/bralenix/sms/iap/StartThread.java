package com.bralenix.sms.iap;

/**
 * Runs initSdk on a background thread.
 */
final class StartThread extends Thread {
    final TypaySdkActivity activity;

    StartThread(TypaySdkActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initSdk();
    }
}
