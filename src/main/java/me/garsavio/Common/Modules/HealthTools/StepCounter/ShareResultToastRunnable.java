/*
 * Runnable that shows a short toast on the dialog's activity with the share result message, so it
 * can be handed to runOnUiThread.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter;

import android.text.TextUtils;
import android.widget.Toast;

final class ShareResultToastRunnable implements Runnable {
    final StepCounter5000Dialog dialog;
    final String message;

    ShareResultToastRunnable(StepCounter5000Dialog dialog, String message) {
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public final void run() {
        // TextUtils.isEmpty is true for both null and empty strings, so the generic share-failed
        // text stands in and some notice is always shown.
        if(TextUtils.isEmpty(this.message)) {
            Toast.makeText(this.dialog.getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(this.dialog.getActivity(), this.message, Toast.LENGTH_SHORT).show();
        }
    }
}
