package me.garsavio.Common.Activities.Payment;

import android.content.DialogInterface;
import android.text.TextUtils;

import me.garsavio.Common.Dialog.CYDialogFragment;
import me.garsavio.Common.Dialog.PaymentResultDialogFragment;

/**
 * Shows the result of a payment on a PaymentBaseActivity for 1.5 seconds; after a success the
 * activity's paymentSuccess runs once the dialog has closed.
 */
final class PaymentResultRunnable implements Runnable {
    final PaymentBaseActivity activity;
    final String message;
    final boolean success;

    PaymentResultRunnable(PaymentBaseActivity activity, String message, boolean success) {
        this.activity = activity;
        this.message = message;
        this.success = success;
    }

    @Override
    public final void run() {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(message)) {
            activity.showToast(message);
        }
        // The submitting dialog closes before the result dialog appears.
        activity.dismissDialog(PaymentBaseActivity.DIALOG_SUBMITING);
        CYDialogFragment dialog = new PaymentResultDialogFragment().setResult(success).setDuration(1500L);
        // paymentSuccess waits for the result dialog to go away and never runs for a failure.
        dialog.setOnDismissListener(new CYDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (success) {
                    activity.paymentSuccess();
                }
            }
        });
        // Shown under an empty tag.
        activity.showDialog(dialog, "");
    }
}
