/*
 * Handles a click on a weight choice: it dismisses the dialog tagged "h", then passes the clicked
 * view's tag, as text, to onWeightChoosed.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.view.View;

final class BabyWeightClickListener implements View.OnClickListener {

    final HealthProgramBabyWeightActivity activity;

    BabyWeightClickListener(HealthProgramBabyWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dismissDialog("h");
        this.activity.onWeightChoosed(view.getTag().toString());
    }
}
