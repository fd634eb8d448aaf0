/*
 * Shows the outcome of a payment on a VipIntroActivity. It shows an optional toast, removes the
 * "submitting" progress dialog, and then shows a result dialog. When that dialog closes, control
 * returns to this task through PaymentResultDismissListener.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import android.text.TextUtils;

import me.garsavio.Common.Dialog.CYDialogFragment;
import me.garsavio.Common.Dialog.PaymentResultDialogFragment;

/**
 * VipIntroActivity中显示支付结果的任务.
 */
final class PaymentResultRunnable implements Runnable {
    /**
     * These fields are also read by PaymentResultDismissListener after the dialog closes.
     */
    final String message;
    final boolean success;
    final VipIntroActivity activity;

    PaymentResultRunnable(VipIntroActivity activity, String message, boolean success) {
        this.activity = activity;
        this.message = message;
        this.success = success;
    }

    @Override
    public final void run() {
        // TextUtils.isEmpty treats a null message and an empty one alike, so neither shows a
        // toast.
        if (!TextUtils.isEmpty(message)) {
            activity.showToast(message);
        }
        activity.dismissDialog("submitting");

        // The dialog shows success or failure from the flag and is given a duration of 1500.
        CYDialogFragment dialog = new PaymentResultDialogFragment()
                .setResult(success).setDuration(1500L);

        dialog.setOnDismissListener(new PaymentResultDismissListener(this));
        activity.showDialog(dialog, "");
    }

}
