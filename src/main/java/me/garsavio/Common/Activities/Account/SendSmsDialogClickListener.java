/*
 * Handles a dialog on RegisterSelectionActivity: button 0 calls sendSms, and this listener ignores
 * any other button.
 */
package me.garsavio.Common.Activities.Account;

import android.content.DialogInterface;

final class SendSmsDialogClickListener implements DialogInterface.OnClickListener {
    final RegisterSelectionActivity activity;

    SendSmsDialogClickListener(RegisterSelectionActivity registerSelectionActivity) {
        this.activity = registerSelectionActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        if (whichButton == 0) {
            this.activity.sendSms();
        }
    }
}
