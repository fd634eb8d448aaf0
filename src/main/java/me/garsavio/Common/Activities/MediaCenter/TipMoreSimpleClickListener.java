/*
 * Opens the shorter "more" menu of a tip page, without the modify-info entry, with a cancel
 * button.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.view.View;

import me.garsavio.Common.Dialog.ChoiceDialogFragment;
import me.garsavio.GarsavioDoctor.AppResources;

final class TipMoreSimpleClickListener implements View.OnClickListener {

    final HealthProgramTipActivity activity;

    TipMoreSimpleClickListener(HealthProgramTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The history entry must stay first and unsubscribe second to match indices 0 and 1 in
        // TipMoreSimpleChoiceListener.
        ChoiceDialogFragment fragment = new ChoiceDialogFragment().setTitle(this.activity.getString(AppResources.StringRes.more)).addButton(0, this.activity.getString(AppResources.StringRes.health_program_view_history)).addButton(0, this.activity.getString(AppResources.StringRes.health_program_unsubscribe)).setShowCancel(true);
        fragment.setOnButtonClickListener(new TipMoreSimpleChoiceListener(this));
        this.activity.showDialog(fragment, "");
    }
}
