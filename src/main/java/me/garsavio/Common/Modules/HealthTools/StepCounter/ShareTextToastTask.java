/*
 * Runnable that passes the given text to the fragment's showToast, substituting a fixed failure
 * message when the text is null or empty.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter;

import android.text.TextUtils;

final class ShareTextToastTask implements Runnable {
    ShareTextToastTask(StepCounterFragment imp, String text) {
        mSelf = imp;
        mToastMessage = text;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(mToastMessage)) {
            mSelf.showToast("分享失败");
        } else {
            mSelf.showToast(mToastMessage);
        }
    }

    final StepCounterFragment mSelf;
    final String mToastMessage;
}
