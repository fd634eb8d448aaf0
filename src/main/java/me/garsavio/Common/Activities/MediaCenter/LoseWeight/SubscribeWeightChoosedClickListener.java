package me.garsavio.Common.Activities.MediaCenter.LoseWeight;

import android.view.View;

/**
 * Click on one weight row inside the "dialog_weight" dialog.
 */
final class SubscribeWeightChoosedClickListener implements View.OnClickListener {
    final LoseWeightSubscribeActivity activity;

    SubscribeWeightChoosedClickListener(LoseWeightSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Closes the dialog first; the chosen weight comes from the clicked view's tag.
        this.activity.dismissDialog("dialog_weight");
        // Every row needs a tag; toString on a null tag throws here.
        this.activity.onWeightChoosed(view.getTag().toString());
    }
}
