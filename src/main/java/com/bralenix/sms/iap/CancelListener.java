package com.bralenix.sms.iap;

import android.content.DialogInterface;

/**
 * OK button for style 0: it only closes the dialog and posts nothing.
 */
final class CancelListener implements DialogInterface.OnClickListener {
    final DialogHelper helper;

    CancelListener(DialogHelper paramHandler) {
        helper = paramHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
