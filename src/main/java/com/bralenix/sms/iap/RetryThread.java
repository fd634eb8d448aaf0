package com.bralenix.sms.iap;

/**
 * Requests the order again off the UI thread, after a reload.
 */
final class RetryThread extends Thread {
    final PayHandler handler;

    RetryThread(PayHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.sendCheckRequest(handler.activity.appId, handler.activity.appCode);
    }
}
