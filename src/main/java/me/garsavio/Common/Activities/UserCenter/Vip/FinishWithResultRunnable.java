/*
 * Task that reports RESULT_OK to whatever started a VipPayActivity and then finishes it;
 * VipPayActivity posts it when a VIP account is opened.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import android.app.Activity;

/**
 * VipPayActivity中设置返回码并结束界面的任务.
 */
final class FinishWithResultRunnable implements Runnable {
    final VipPayActivity activity;

    FinishWithResultRunnable(VipPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The result is set before finish so that it is delivered with the finish.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
