/*
 * Closes the balance-adding screen with RESULT_OK as soon as the dialog it listens to is
 * dismissed.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.app.Activity;
import android.content.DialogInterface;

import me.garsavio.Common.Dialog.CYDialogFragment;

final class AddBalanceDismissListener implements CYDialogFragment.OnDismissListener {

    final AddUserBalanceActivity activity;

    AddBalanceDismissListener(AddUserBalanceActivity addUserBalanceActivity) {
        this.activity = addUserBalanceActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The result is set before finish() so that the caller receives RESULT_OK.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
