package com.bralenix.sms.iap;

/**
 * Checks the payment status off the UI thread, but only once an order exists.
 */
final class CheckThread extends Thread {
    final PayHandler handler;

    CheckThread(PayHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.activity.orderInfo != null) {
            handler.activity.sendGetCodeRequest();
        }
    }
}
