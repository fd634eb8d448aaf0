/*
 * Handles a dialog on RegisterSelectionActivity. Button 0 leads to the forgotten-password screen.
 * Any other button leads to the login screen with empty credentials and the flag false.
 */
package me.garsavio.Common.Activities.Account;

import android.content.DialogInterface;

final class ForgetPassDialogClickListener implements DialogInterface.OnClickListener {
    final RegisterSelectionActivity activity;

    ForgetPassDialogClickListener(RegisterSelectionActivity registerSelectionActivity) {
        this.activity = registerSelectionActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        if (whichButton == 0) {
            // finish does not end this method, so the next screen is still opened through the
            // finishing activity.
            this.activity.finish();
            this.activity.gotoForgetPass();
            return;
        }
        this.activity.finish();
        this.activity.gotoLogin("", "", false);
    }
}
