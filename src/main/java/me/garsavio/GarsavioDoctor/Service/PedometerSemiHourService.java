/*
 * Binds the shared half-hourly pedometer service to the broadcast-package AlarmReceiver with
 * request code 1487623, unlike the other codes shown.
 */
package me.garsavio.GarsavioDoctor.Service;

import me.garsavio.GarsavioDoctor.BroadcastReceiver.AlarmReceiver;

public class PedometerSemiHourService extends me.garsavio.Common.Modules.HealthTools.StepCounter.PedometerSemiHour.PedometerSemiHourService {

    @Override
    protected Class<?> getAlarmReceiverClass() {
        return AlarmReceiver.class;
    }

    @Override
    protected int getRequestCode() {
        return 1487623;
    }

}
