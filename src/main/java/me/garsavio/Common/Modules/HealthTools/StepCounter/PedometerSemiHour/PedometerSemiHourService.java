/*
 * Polling job that, from 06:00 onward, runs PedometerSemiHourManager and schedules the next poll
 * on the next half-hour mark. Before 06:00 it only waits until 06:00.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.PedometerSemiHour;

import android.content.Intent;

import java.util.Calendar;

import me.garsavio.Common.Service.GarsavioPollingService;
import me.garsavio.G7Annotation.service.ServiceId;

@ServiceId(id = "pedometer_semi_hour")
public abstract class PedometerSemiHourService extends GarsavioPollingService {
    /**
     * Thirty minutes expressed in seconds (30 * 60 = 1800).
     */
    private static final long DURATION = 30 * 60L;

    @Override
    protected void doMyJob(Intent intent) {
        long duration = 0;
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);

        //每天上午6点开始
        if (hour < 6) {
            // Minutes until 06:00 converted to seconds, e.g. 04:20 gives 60*2-20 = 100 minutes, so
            // 6000.
            duration = 60 * (6 - hour) - minute;
            duration *= 60;
        } else {
            PedometerSemiHourManager.getInstance().run(this);
            // Parsed as (minute % 30) * 60, realigning to the next mark: at 09:47, 1800 - 17*60 =
            // 780 seconds, so the next poll is at 10:00.
            duration = DURATION - minute % 30 * 60;
        }

        //安排下一次Polling
        putAlarm(duration);
    }
}
