package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import android.view.View;

/**
 * Cancel button of the weight dialog; the key must match the one the dialog was shown under.
 */
final class SubscribeWeightDialogCancelListener implements View.OnClickListener {
    final LoseWeightSubscribeActivity activity;

    SubscribeWeightDialogCancelListener(LoseWeightSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Closes the weight dialog without changing the weight.
        this.activity.dismissDialog("dialog_weight");
    }
}
