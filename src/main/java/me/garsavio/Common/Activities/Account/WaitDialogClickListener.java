/*
 * Handles a dialog on RegisterSelectionActivity. Button 0 calls continueWaiting. Any other button
 * finishes the screen and calls onClickNormalRegister with a null view.
 */
package me.garsavio.Common.Activities.Account;

import android.content.DialogInterface;

final class WaitDialogClickListener implements DialogInterface.OnClickListener {
    final RegisterSelectionActivity activity;

    WaitDialogClickListener(RegisterSelectionActivity registerSelectionActivity) {
        this.activity = registerSelectionActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        if (whichButton == 0) {
            this.activity.continueWaiting();
            return;
        }
        this.activity.finish();
        this.activity.onClickNormalRegister(null);
    }
}
