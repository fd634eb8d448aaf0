/*
 * Acts on the three-item "more" menu of a tip page, reaching the activity through the click
 * listener that created it, and asks for confirmation before unsubscribing.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.DialogInterface;
import android.content.Intent;

import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.Modules.HealthPlan.HealthPlanTipsActivity;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class TipMoreChoiceListener implements DialogInterface.OnClickListener {

    final TipMoreClickListener parent;

    TipMoreChoiceListener(TipMoreClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(which == 0) {
            // Item 0 opens the tip history with FLAG_ACTIVITY_CLEAR_TOP and passes the program id
            // under "z0" as a String.
            ActivityNavigator.of(this.parent.activity, Intent.FLAG_ACTIVITY_CLEAR_TOP, HealthPlanTipsActivity.class, "z0", "" + this.parent.activity.mProgram.getId(), "d5", this.parent.activity.mProgram.getTitle());
        } else if(which == 1) {
            // Item 1 reopens the subscribe screen with the id as an Integer under "z0" and "hp20"
            // set to true.
            ActivityNavigator.o(this.parent.activity, HealthProgramSubscribeActivity.class, "z0", Integer.valueOf(this.parent.activity.mProgram.getId()), "hp20", Boolean.valueOf(true));
        } else if(which == 2) {
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.setTitle(this.parent.activity.getString(AppResources.StringRes.unsubscribe));
            fragment.setMessage(this.parent.activity.getString(AppResources.StringRes.health_program_unsubscrube_tip));
            fragment.setButtons(this.parent.activity.getString(AppResources.StringRes.ok), this.parent.activity.getString(AppResources.StringRes.cancel));
            fragment.setCanCancel(true);
            // Item 2 shows a cancellable OK/Cancel dialog, and UnsubscribeConfirmListener
            // unsubscribes only when the first button, OK, is pressed.
            fragment.setOnButtonClickListener(new UnsubscribeConfirmListener(this));
            this.parent.activity.showDialog(fragment, "");
        }

    }
}
