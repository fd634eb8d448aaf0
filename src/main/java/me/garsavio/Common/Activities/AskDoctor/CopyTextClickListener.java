/*
 * Handles a button in the activity's dialog. It copies the activity's mToCopyText to the clipboard
 * for any button index other than 1, and index 1 does nothing.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

final class CopyTextClickListener implements DialogInterface.OnClickListener {
    final ProblemDetailActivity361 activity;

    CopyTextClickListener(ProblemDetailActivity361 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which != 1) {
            ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.activity.mToCopyText);
        }
    }
}
