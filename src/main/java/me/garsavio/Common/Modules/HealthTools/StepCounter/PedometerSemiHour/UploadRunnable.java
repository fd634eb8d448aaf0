/*
 * Runnable posted to the main looper that builds an UploadStatRequest for one summary JSON and
 * sends it through OperationManager. It carries the context that UploadCallback later uses to
 * clear the preference.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.PedometerSemiHour;

import android.content.Context;

import me.garsavio.Common.net.OperationManager;

/**
 * 每日记步数据上传Runnable
 */
final class UploadRunnable implements Runnable {
    final PedometerSemiHourManager owner;
    final Context context;
    final String jsonStat;

    UploadRunnable(PedometerSemiHourManager owner, Context context, String jsonStat) {
        this.owner = owner;
        this.context = context;
        this.jsonStat = jsonStat;
    }

    @Override
    public final void run() {
        // The callback reads context back from this runnable, so both share the same context.
        UploadCallback callback = new UploadCallback(this);
        // UploadStatRequest is an inner class, so it needs the owning manager instance to be
        // constructed.
        PedometerSemiHourManager.UploadStatRequest request = owner.new UploadStatRequest(jsonStat, callback);
        new OperationManager(context).sendOperation(request);
    }
}
