package me.garsavio.Common.Activities.Account;

import android.content.DialogInterface;

import me.garsavio.Common.medical.SmsRegisterResult;

/**
 * Sends the user to login with the credentials returned by SMS registration; the last argument is
 * true here.
 */
final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final RegisterSelectionActivity activity;
    final SmsRegisterResult data;

    LoginDialogClickListener(RegisterSelectionActivity activity2, SmsRegisterResult registerResult) {
        this.activity = activity2;
        this.data = registerResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.gotoLogin(this.data.getUsername(), this.data.getPassword(), true);
    }
}
