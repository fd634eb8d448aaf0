/*
 * A click on a weight option closes the dialog tagged "h" and sends the view's tag, through
 * toString, to onWeightChoosed, so every option view must carry a tag.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.view.View;

final class BabyWeightOptionListener implements View.OnClickListener {

    final HealthProgramBabyWeightActivity activity;

    BabyWeightOptionListener(HealthProgramBabyWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dismissDialog("h");
        this.activity.onWeightChoosed(view.getTag().toString());
    }
}
