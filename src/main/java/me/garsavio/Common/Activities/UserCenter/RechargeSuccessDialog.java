/*
 * Alert shown after a confirmed recharge. However it is dismissed, it runs the base dismissal,
 * then sets result code -1 on the phone-pay screen and finishes it.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.content.DialogInterface;

import me.garsavio.Common.Dialog.AlertDialogFragment;

final class RechargeSuccessDialog extends AlertDialogFragment {
    final RechargeResultCallback callback;

    RechargeSuccessDialog(RechargeResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.callback.activity.setResult(-1);
        this.callback.activity.finish();
    }
}
