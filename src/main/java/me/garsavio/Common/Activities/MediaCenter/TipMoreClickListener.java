/*
 * Opens the "more" menu of a tip page with history, modify-info and unsubscribe entries plus a
 * cancel button.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.view.View;

import me.garsavio.Common.Dialog.ChoiceDialogFragment;
import me.garsavio.GarsavioDoctor.AppResources;

final class TipMoreClickListener implements View.OnClickListener {

    final HealthProgramTipActivity activity;

    TipMoreClickListener(HealthProgramTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Entries are added in the order TipMoreChoiceListener expects: index 0 is history, 1 is
        // modify info and 2 is unsubscribe. Reordering them changes which action runs.
        ChoiceDialogFragment fragment = new ChoiceDialogFragment().setTitle(this.activity.getString(AppResources.StringRes.more)).addButton(0, this.activity.getString(AppResources.StringRes.health_program_view_history)).addButton(0, this.activity.getString(AppResources.StringRes.health_program_modify_info)).addButton(0, this.activity.getString(AppResources.StringRes.health_program_unsubscribe)).setShowCancel(true);
        fragment.setOnButtonClickListener(new TipMoreChoiceListener(this));
        this.activity.showDialog(fragment, "");
    }
}
