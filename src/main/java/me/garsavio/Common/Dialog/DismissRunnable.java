package me.garsavio.Common.Dialog;

/**
 * Posted so the payment result dialog closes after a delay, off the caller's stack.
 */
final class DismissRunnable implements Runnable {
    DismissRunnable(PaymentResultDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void run() {
        // A dialog recreated in the meantime has its own runnable; the old one is no longer added.
        if (this.dialogFragment.isAdded())
            this.dialogFragment.dismiss();
    }

    final PaymentResultDialogFragment dialogFragment;
}
