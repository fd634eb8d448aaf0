/*
 * Runnable that shows a short toast on the dialog's activity. It shows the share result text, or a
 * fixed failure message when the result is null or empty. Run it on the UI thread.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter;

import android.text.TextUtils;
import android.widget.Toast;

final class ShareResultToastTask implements Runnable {
    ShareResultToastTask(StepCounterRecordBreakingDialog imp, String result) {
        mSelf = imp;
        mResult = result;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(mResult)) {
            Toast.makeText(mSelf.getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mSelf.getActivity(), mResult, Toast.LENGTH_SHORT).show();
        }
    }

    final StepCounterRecordBreakingDialog mSelf;
    final String mResult;
}
