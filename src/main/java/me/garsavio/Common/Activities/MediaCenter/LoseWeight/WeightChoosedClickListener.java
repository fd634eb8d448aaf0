/*
 * Confirm button of the pre-Honeycomb weight dialog; it closes the dialog, then passes the weight
 * taken from the clicked view's tag to the record screen.
 */
package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import android.view.View;

final class WeightChoosedClickListener implements View.OnClickListener {
    final LoseWeightRecordActivity activity;

    WeightChoosedClickListener(LoseWeightRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dismissDialog("dialog_weight");
        // The view's tag must be non-null, since its string form is the weight.
        this.activity.onWeightChoosed(view.getTag().toString());
    }
}
