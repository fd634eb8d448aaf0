/*
 * For any button of a dialog, opens login from RegisterSelectionActivity, prefilled with the user
 * name and password of the registration result and with the flag set to true.
 */
package me.garsavio.Common.Activities.Account;

import android.content.DialogInterface;

import me.garsavio.Common.medical.UserAccount;

final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final RegisterSelectionActivity activity;
    /**
     * Registration result captured when the dialog is built; onClick reads it without a null
     * check.
     */
    final UserAccount data;

    LoginDialogClickListener(RegisterSelectionActivity activity, UserAccount registerResult) {
        this.activity = activity;
        this.data = registerResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.gotoLogin(this.data.getUsername(), this.data.getPassword(), true);
    }
}
