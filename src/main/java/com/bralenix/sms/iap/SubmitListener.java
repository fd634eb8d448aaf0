package com.bralenix.sms.iap;

import android.view.View;

/*
 * Starts the payment flow when the view is clicked.
 */
final class SubmitListener implements View.OnClickListener {
    final TypaySdkActivity activity;

    SubmitListener(TypaySdkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.bralenix.sms.iap.TypaySdkActivity.postMessage(activity.uiHandler, "", 5);
    }
}
