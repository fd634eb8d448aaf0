package com.bralenix.sms.iap;

/**
 * Verifies the order off the UI thread. It runs only when orderInfo is set, which is where the
 * validCode from the SMS was stored.
 */
final class VerifyThread extends Thread {
    final PayHandler handler;

    VerifyThread(PayHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.activity.orderInfo != null) {
            handler.activity.sendPayRequest(handler.activity.appId, handler.activity.appCode);
        }
    }
}
