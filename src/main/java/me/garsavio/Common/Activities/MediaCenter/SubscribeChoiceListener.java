/*
 * Acts on the subscribe choice dialog: item 0 subscribes at once, item 1 opens dialog id 1 on the
 * activity, and any other item does nothing.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.DialogInterface;

final class SubscribeChoiceListener implements DialogInterface.OnClickListener {

    final HealthProgramSubscribeActivity activity;

    SubscribeChoiceListener(HealthProgramSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(which == 0) {
            this.activity.subscribeHealthProgram();
        } else if(which == 1) {
            this.activity.showDialog(1);
        }

    }
}
