/*
 * Runnable that restarts the "step_counter" service through ServiceManager, using the service held
 * by the wrapped DetectionCheckTask.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm;

import me.garsavio.G7Annotation.service.ServiceManager;

final class ServiceRestartTask implements Runnable {
    ServiceRestartTask(DetectionCheckTask task) {
        mSelf = task;
    }

    @Override
    public final void run() {
        ServiceManager.startService(mSelf.mSelf, "step_counter");
    }

    final DetectionCheckTask mSelf;
}
