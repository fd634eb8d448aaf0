/*
 * Completion handler for the stat upload that clears the pending summary in preferences once the
 * server accepts it.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.PedometerSemiHour;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;

final class UploadCallback implements HttpOperation.OperationCallback {
    final UploadRunnable task;

    UploadCallback(UploadRunnable task) {
        this.task = task;
    }

    @Override
    public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result) {
        // Only success clears the pending summary, so the next run sends nothing unless a new day
        // rolls over.
        PreferenceUtils.setPreference(task.context, PedometerSemiHourManager.PEDOMETER_SEMI_HOUR_PREF, PedometerSemiHourManager.NO_DATA);
    }

    @Override
    public final void operationExecutedFailed(HttpOperation operation, Exception exception) {
    }
}
