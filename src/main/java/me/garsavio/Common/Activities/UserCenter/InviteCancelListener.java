/*
 * Finishes the invite screen whenever the dialog it is attached to is cancelled instead of
 * answered.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.content.DialogInterface;

final class InviteCancelListener implements DialogInterface.OnCancelListener {
    final InviteActivity activity;

    InviteCancelListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
