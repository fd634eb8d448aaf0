/*
 * Base for background services that do one job per start and reschedule themselves by alarm. Each
 * start command runs the subclass's doMyJob, and the subclass calls putAlarm to schedule a
 * one-shot broadcast to its own receiver class, which can start the service again. A static
 * handler and a per-class preferences file are offered as helpers.
 */
package me.garsavio.Common.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import java.util.Random;

import me.garsavio.GarsavioDoctor.AppResources.BuildResourceIds;

public abstract class GarsavioPollingService extends Service
{
  private static Handler handler = new Handler();
  private SharedPreferences mPref = null;

  protected Handler getHandler()
  {
    return handler;
  }

  protected SharedPreferences getPref()
  {
    // Created on first use and named after the runtime class, so each subclass keeps its own
    // preferences file.
    if (this.mPref == null)
      this.mPref = getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    return this.mPref;
  }

  protected abstract Class<?> getAlarmReceiverClass();

  protected abstract int getRequestCode();

  public IBinder onBind(Intent intent)
  {
    return null;
  }

  public int onStartCommand(Intent intent, int flags, int startId)
  {
    super.onStartCommand(intent, flags, startId);
    doMyJob(intent);
    // Sticky: if the process is killed the system may restart the service with a null intent,
    // which doMyJob then receives.
    return START_STICKY;
  }

  protected abstract void doMyJob(Intent intent);

  protected void putAlarm(long interval)
  {
    // Test builds force a 60 second interval.
    if (getResources().getBoolean(BuildResourceIds.on_test))
      interval = 60L;
    new StringBuilder().append(getClass().getSimpleName()).append(" put alarm after ").append(interval);
    Intent intent = new Intent(this, getAlarmReceiverClass());
    intent.putExtra("n", getClass().getName());
    // One-shot: the broadcast is cancelled when its alarm fires, so the run it starts can put the next alarm.
    if (PendingIntent.getBroadcast(this, getRequestCode(), intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_ONE_SHOT) == null)
    {
      PendingIntent broadcast = PendingIntent.getBroadcast(this, getRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
      AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
      long now = System.currentTimeMillis();
      // The interval is in seconds, plus up to 4999 ms of jitter: an interval of 300 fires between
      // 300000 and 304999 ms after now.
      alarmManager.set(AlarmManager.RTC_WAKEUP, now + interval * 1000L + new Random(now).nextInt(5000), broadcast);
    }
    new StringBuilder().append(getClass().getSimpleName()).append(" put alarm after ").append(interval).append(" ok");
  }
}
