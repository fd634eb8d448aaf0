/*
 * Runnable that shows a fixed success message as a short toast on the record-breaking dialog's
 * activity.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter;

import android.widget.Toast;

final class ShareSuccessToastTask implements Runnable {
    ShareSuccessToastTask(StepCounterRecordBreakingDialog dialog) {
        mSelf = dialog;
    }

    @Override
    public final void run() {
        Toast.makeText(mSelf.getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
    }

    final StepCounterRecordBreakingDialog mSelf;
}
