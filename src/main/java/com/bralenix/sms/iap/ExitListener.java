package com.bralenix.sms.iap;

import android.content.DialogInterface;

/**
 * OK button for style 3: posts 12, which makes PayHandler reset and request the order again.
 */
final class ExitListener implements DialogInterface.OnClickListener {
    final DialogHelper helper;

    ExitListener(DialogHelper paramHandler) {
        helper = paramHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogHelper.sendResult(helper.handler, "", 12);
        dialog.cancel();
    }
}
