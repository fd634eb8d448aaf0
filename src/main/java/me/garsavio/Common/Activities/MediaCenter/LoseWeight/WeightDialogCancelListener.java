/*
 * Cancel button of the pre-Honeycomb weight dialog on the record screen; it only dismisses the
 * dialog by its dialog_weight tag and records nothing.
 */
package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import android.view.View;

final class WeightDialogCancelListener implements View.OnClickListener {
    final LoseWeightRecordActivity activity;

    WeightDialogCancelListener(LoseWeightRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dismissDialog("dialog_weight");
    }
}
