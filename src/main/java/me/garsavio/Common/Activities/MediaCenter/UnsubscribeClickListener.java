/*
 * Asks for confirmation before unsubscribing from the tip list screen. It shows a cancelable alert
 * with OK and Cancel buttons, and the choice goes to UnsubscribeDialogClickListener.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Dialog.AlertDialogFragment;

final class UnsubscribeClickListener implements View.OnClickListener {
    final HealthProgramTipListActivity activity;

    UnsubscribeClickListener(HealthProgramTipListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // setCanCancel(true) lets the user dismiss the alert without choosing either button.
        AlertDialogFragment dialogFrg = new AlertDialogFragment().setTitle(this.activity.getString(StringRes.unsubscribe)).setMessage(this.activity.getString(StringRes.health_program_unsubscrube_tip)).setButtons(this.activity.getString(StringRes.ok), this.activity.getString(StringRes.cancel)).setCanCancel(true).setOnButtonClickListener(new UnsubscribeDialogClickListener(this));
        this.activity.showDialog(dialogFrg, "");
    }
}
