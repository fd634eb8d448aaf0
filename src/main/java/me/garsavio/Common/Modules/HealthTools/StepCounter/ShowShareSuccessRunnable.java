/*
 * Runnable that shows the share-succeeded message through the step counter fragment's own
 * showToast method.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter;

final class ShowShareSuccessRunnable implements Runnable {
    final StepCounterFragment fragment;

    ShowShareSuccessRunnable(StepCounterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.showToast("分享成功");
    }
}
