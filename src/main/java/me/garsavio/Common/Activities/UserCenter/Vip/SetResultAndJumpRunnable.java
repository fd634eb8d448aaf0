/*
 * Task that sets a VipIntroActivity's result to RESULT_OK and then calls finishAndJump; the result
 * is set first so that it is already in place when finishAndJump runs.
 */
package me.garsavio.Common.Activities.UserCenter.Vip;

import android.app.Activity;

/**
 * VipIntroActivity中设置返回码并跳转的任务.
 */
final class SetResultAndJumpRunnable implements Runnable {
    final VipIntroActivity activity;

    SetResultAndJumpRunnable(VipIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setResult(Activity.RESULT_OK);
        activity.finishAndJump();
    }

}
