/*
 * Handles the buttons of a dialog shown by ActivateActivity40. It either ends the activity with
 * its SMS-registration result code or asks for a new code and restarts the countdown.
 */
package me.garsavio.Common.Activities.Account;

import android.content.DialogInterface;

import me.garsavio.Common.Utility.LogUtil;

/**
 * Button 0 returns RESULT_SMS_REG and closes; button 1 resends the code and restarts the
 * countdown; others are ignored.
 */
final class ActivateDialogClickListener implements DialogInterface.OnClickListener {
    final ActivateActivity40 activity;

    ActivateDialogClickListener(ActivateActivity40 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            // setResult has to come before finish so that the launching screen receives
            // RESULT_SMS_REG.
            this.activity.setResult(ActivateActivity40.RESULT_SMS_REG);
            this.activity.finish();
        } else if (which == 1) {
            this.activity.sendCode();
            this.activity.showCountDown();
            LogUtil.logFlurry("ResendVerifyCode");
        }
    }
}
