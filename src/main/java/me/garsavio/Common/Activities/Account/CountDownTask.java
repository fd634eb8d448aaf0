/*
 * Performs one tick of the resend countdown on ActivateActivity40. It decrements mCountSecs and
 * shows the new value. It then either reschedules itself through countDown or, at zero, swaps the
 * countdown text for the resend button.
 */
package me.garsavio.Common.Activities.Account;

import android.view.View;

final class CountDownTask implements Runnable {
    final ActivateActivity40 activity;

    CountDownTask(ActivateActivity40 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.mCountSecs--;
        this.activity.mCountDownView.setText(String.format("%d秒", Integer.valueOf(this.activity.mCountSecs)));
        // For example, with mCountSecs at 1, this tick shows 0, reveals the resend button and ends
        // the loop without rescheduling.
        if (this.activity.mCountSecs == 0) {
            this.activity.mCountDownView.setVisibility(View.GONE);
            this.activity.mResendButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.countDown();
    }
}
