/*
 * Runnable that shows a short share-succeeded toast on the dialog's host activity. It holds no
 * state besides the dialog reference.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter;

import android.widget.Toast;

final class ShareSuccessToastRunnable implements Runnable {
    final StepCounter5000Dialog dialog;

    ShareSuccessToastRunnable(StepCounter5000Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        Toast.makeText(this.dialog.getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
    }
}
