/*
 * Calls the tip list activity's unsubscribe only for button index 0, the OK button, reaching the
 * activity through the click listener that opened the dialog.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.content.DialogInterface;

final class UnsubscribeDialogClickListener implements DialogInterface.OnClickListener {
    final UnsubscribeClickListener clickListener;

    UnsubscribeDialogClickListener(UnsubscribeClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            this.clickListener.activity.unsubscribe();
        }
    }
}
