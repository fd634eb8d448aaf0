/*
 * Abstract service that, on each start, schedules one-shot wake-up alarms when none is already
 * pending: a tip notification at 21:00, a step-counter start at 06:00 and a stop at 00:00. Each
 * alarm is delivered as a broadcast to the receiver class a subclass supplies. The tip alarm needs
 * both the push setting and a running counter, the start alarm needs a running counter, and the
 * stop alarm has no condition. When the push alarm fires, sendPush builds the notification that
 * opens StepCounterActivity. Subclasses also supply the request codes that, together with the
 * action, identify each pending broadcast.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.LocalPush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Modules.HealthTools.StepCounter.StepCounterActivity;
import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepCounterManager;
import me.garsavio.Common.Utility.UiUtils;
import me.garsavio.Common.cache.DeviceSetting;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.service.ServiceId;

@ServiceId(id = "step_counter_local")
public abstract class StepCounterLocalPushService extends Service {
    public static final String ACTION_STEP_COUNTER_MESSAGE_FLOW = "me.garsavio.GarsavioDoctor.Module.HealthTools.StepCounter.STEP_COUNTER_LOCAL_MESSAGE_FLOW";
    public static final String ACTION_STEP_COUNTER_PUSH = "me.garsavio.GarsavioDoctor.Module.HealthTools.StepCounter.STEP_COUNTER_LOCAL_PUSH_ACTION";
    public static final String ACTION_STEP_COUNTER_START_SERVICE = "me.garsavio.GarsavioDoctor.Module.HealthTools.StepCounter.STEP_COUNTER_START_SERVICE_ACTION";
    public static final String ACTION_STEP_COUNTER_STOP_SERVICE = "me.garsavio.GarsavioDoctor.Module.HealthTools.StepCounter.STEP_COUNTER_STOP_SERVICE_ACTION";
    protected static final int LOCAL_TIP_NOTIFICATION_ID = 4542752;

    /**
     * The receiver must handle the three scheduled actions, as AlarmReceiver does.
     */
    protected abstract Class<?> getAlarmReceiverClass();

    protected abstract int getRequestCodeForLocalPush();

    protected abstract int getRequestCodeForStartStepCounter();

    protected abstract int getRequestCodeForStopStepCounter();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The default onStartCommand forwards here, so every startService call reschedules the alarms.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        doMyJob(intent);
    }

    protected void doMyJob(Intent intent) {
        setLocalTipPushAlarm();
        setStartStepCounterAlarm();
        setStopStepCounterAlarm();
    }

    protected void setLocalTipPushAlarm() {
        if (DeviceSetting.getDeviceSetting(getApplicationContext()).getIsRevShortNewsPush() && StepCounterManager.sharedInstance().isRunning(this)) {
            setAlarm(21, getRequestCodeForLocalPush(), ACTION_STEP_COUNTER_PUSH);
        }
    }

    protected void setStartStepCounterAlarm() {
        if (StepCounterManager.sharedInstance().isRunning(this)) {
            setAlarm(6, getRequestCodeForStartStepCounter(), ACTION_STEP_COUNTER_START_SERVICE);
        }
    }

    protected void setStopStepCounterAlarm() {
        setAlarm(0, getRequestCodeForStopStepCounter(), ACTION_STEP_COUNTER_STOP_SERVICE);
    }

    /**
     * Worked case: for hour 21, a call at 22:30 finds the target past and moves it to tomorrow at
     * 21:00, while a call at 20:00 keeps today. For hour 0 the target is almost always past, so
     * the stop alarm lands on the next midnight.
     */
    protected void setAlarm(int hour, int requestCode, String action) {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        long todayOClockTimeMillis = getTodayOClockTimeMillis(hour);
        // If today's hour has already passed, schedule for the same hour tomorrow
        if (((timeInMillis - todayOClockTimeMillis) / 1000) / 1 > 0) {
            todayOClockTimeMillis += 86400000;
        }
        Intent intent = new Intent(this, getAlarmReceiverClass());
        intent.setAction(action);
        // Only schedule when no matching pending broadcast exists yet; a one-shot broadcast is
        // cancelled when its alarm fires, so the next run finds none.
        if (PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_ONE_SHOT) == null) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            // set() fires once, so a later run of doMyJob has to schedule the next day.
            alarmManager.set(AlarmManager.RTC_WAKEUP, todayOClockTimeMillis, PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT));
        }
    }

    /**
     * Uses the device's default time zone and returns today's date at the given hour, even when
     * that moment has already passed.
     */
    public static long getTodayOClockTimeMillis(int hour) {
        Calendar calendar = Calendar.getInstance();
        // Milliseconds keep their current value.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Does nothing when the push setting is off. If the manager's message begins with a month
     * number and a day number, each followed by its date character, the intent gets an h12 extra.
     * The extra joins the current year with those two numbers as written in the message; otherwise
     * no extra is added.
     */
    public static void sendPush(Context context) {
        if (DeviceSetting.getDeviceSetting(context.getApplicationContext()).getIsRevShortNewsPush()) {
            StepCounterManager manager = StepCounterManager.sharedInstance();
            Intent intent = ActivityNavigator.buildIntent(context, StepCounterActivity.class);
            intent.setAction(ACTION_STEP_COUNTER_PUSH);
            String pushMessage = manager.getPushMessage(context);
            Matcher matcher = Pattern.compile("^([0-9]+)月([0-9]+)日.*").matcher(pushMessage);
            if (matcher.find()) {
                intent.putExtra("h12", String.format(Locale.getDefault(), "%d-%s-%s",
                        Calendar.getInstance().get(Calendar.YEAR), matcher.group(1), matcher.group(2)));
            }
            UiUtils.displayNotification(context, LOCAL_TIP_NOTIFICATION_ID, intent, context.getString(AppResources.StringRes.app_name), pushMessage);
        }
    }
}
