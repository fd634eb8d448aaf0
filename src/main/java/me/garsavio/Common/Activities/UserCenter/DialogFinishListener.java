/*
 * Closes the refund screen when any button of the refund-applied dialog is pressed. It reaches the
 * activity through the refund callback it was built from.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.content.DialogInterface;

final class DialogFinishListener implements DialogInterface.OnClickListener {
    final ApplyRefundCallback callback;

    DialogFinishListener(ApplyRefundCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.callback.activity.finish();
    }
}
