/*
 * Forwards any click to the PinCodeDialogFragment's onForgetPin, whichever view was clicked.
 */
package me.garsavio.Common.Dialog;

import android.view.View;

final class ForgetPinClickListener implements View.OnClickListener {
    ForgetPinClickListener(PinCodeDialogFragment pinCodeDialogFragment) {
        this.pinCodeDialogFragment = pinCodeDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        this.pinCodeDialogFragment.onForgetPin();
    }

    final PinCodeDialogFragment pinCodeDialogFragment;
}
