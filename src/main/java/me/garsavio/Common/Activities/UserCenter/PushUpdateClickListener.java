/*
 * Confirms a push-setting change from a dialog. Any button index other than 0 calls updatePushInfo
 * with the view the listener was built with, and index 0 does nothing.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.content.DialogInterface;
import android.view.View;

final class PushUpdateClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final View view;

    PushUpdateClickListener(SettingsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(which != 0) {
            this.activity.updatePushInfo(this.view);
        }

    }
}
