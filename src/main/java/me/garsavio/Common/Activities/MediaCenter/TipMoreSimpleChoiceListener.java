/*
 * Acts on the two-item "more" menu: item 0 opens the tip history, and item 1 asks the user to
 * confirm unsubscribing.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.DialogInterface;
import android.content.Intent;

import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.Modules.HealthPlan.HealthPlanTipsActivity;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class TipMoreSimpleChoiceListener implements DialogInterface.OnClickListener {

    final TipMoreSimpleClickListener parent;

    TipMoreSimpleChoiceListener(TipMoreSimpleClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(which == 0) {
            // The program id goes under "z0" as a String and the title under "d5".
            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing history screen by clearing the
            // activities above it.
            ActivityNavigator.of(this.parent.activity, Intent.FLAG_ACTIVITY_CLEAR_TOP, HealthPlanTipsActivity.class, "z0", "" + this.parent.activity.mProgram.getId(), "d5", this.parent.activity.mProgram.getTitle());
        } else if(which == 1) {
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.setTitle(this.parent.activity.getString(AppResources.StringRes.unsubscribe));
            fragment.setMessage(this.parent.activity.getString(AppResources.StringRes.health_program_unsubscrube_tip));
            fragment.setButtons(this.parent.activity.getString(AppResources.StringRes.ok), this.parent.activity.getString(AppResources.StringRes.cancel));
            fragment.setCanCancel(true);
            // The confirm dialog's OK button is its first button. UnsubscribeSimpleConfirmListener
            // unsubscribes only on index 0, so cancelling does nothing.
            fragment.setOnButtonClickListener(new UnsubscribeSimpleConfirmListener(this));
            this.parent.activity.showDialog(fragment, "");
        }

    }
}
