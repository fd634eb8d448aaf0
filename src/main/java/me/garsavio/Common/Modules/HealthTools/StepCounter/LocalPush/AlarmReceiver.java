/*
 * Receives the step-counter alarms and dispatches on the intent action: the push action shows the
 * local notification via StepCounterLocalPushService.sendPush, the start action starts the service
 * registered as step_counter, and unmatched actions are ignored.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.LocalPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.garsavio.G7Annotation.service.ServiceManager;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (StepCounterLocalPushService.ACTION_STEP_COUNTER_PUSH.equals(action)) {
            StepCounterLocalPushService.sendPush(context);
        } else if (StepCounterLocalPushService.ACTION_STEP_COUNTER_START_SERVICE.equals(action)) {
            ServiceManager.startService(context, "step_counter");
        } else if (StepCounterLocalPushService.ACTION_STEP_COUNTER_STOP_SERVICE.equals(action)) {
            ServiceManager.startService(context, "step_counter");
        }
    }
}
