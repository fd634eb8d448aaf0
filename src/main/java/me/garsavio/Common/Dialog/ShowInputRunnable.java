/*
 * Calls showInput on the PinCodeDialogFragment's inputView when run, so inputView must be set by
 * then.
 */
package me.garsavio.Common.Dialog;

final class ShowInputRunnable implements Runnable {
    ShowInputRunnable(PinCodeDialogFragment pinCodeDialogFragment) {
        this.pinCodeDialogFragment = pinCodeDialogFragment;
    }

    @Override
    public final void run() {
        pinCodeDialogFragment.inputView.showInput();
    }

    final PinCodeDialogFragment pinCodeDialogFragment;
}
