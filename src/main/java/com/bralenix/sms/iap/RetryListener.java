package com.bralenix.sms.iap;

import android.content.DialogInterface;

/**
 * OK button for style 2: posts 11, which PayHandler currently ignores.
 */
final class RetryListener implements DialogInterface.OnClickListener {
    final DialogHelper helper;

    RetryListener(DialogHelper paramHandler) {
        helper = paramHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogHelper.sendResult(helper.handler, "", 11);
        dialog.cancel();
    }
}
