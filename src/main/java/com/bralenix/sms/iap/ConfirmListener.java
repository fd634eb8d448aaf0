package com.bralenix.sms.iap;

import android.content.DialogInterface;

/**
 * OK button for style 1: posts 6, which makes PayHandler finish the activity with its result.
 */
final class ConfirmListener implements DialogInterface.OnClickListener {
    final DialogHelper helper;

    ConfirmListener(DialogHelper paramHandler) {
        helper = paramHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogHelper.sendResult(helper.handler, "", 6);
        dialog.cancel();
    }
}
