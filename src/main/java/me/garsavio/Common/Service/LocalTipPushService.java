/*
 * Schedules local health-plan tip notifications one at a time. When the device setting allows
 * these pushes, each run asks HealthPlanPushManager for the tip after the last one stored in
 * preferences. It sets a one-shot alarm broadcast that carries that tip's id and its plan id,
 * records the tip as the last one, then refreshes remote data. sendPush turns a tip id into a
 * notification.
 */
package me.garsavio.Common.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Pair;

import java.util.Date;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Utility.UiUtils;
import me.garsavio.Common.cache.DeviceSetting;
import me.garsavio.Common.healthprogram2.ProgramPlan;
import me.garsavio.Common.favor.HealthPlanPushManager;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.service.ServiceId;

@ServiceId(id="local_tip")
public abstract class LocalTipPushService extends Service
{
  public static final String ACTION_HEALTH_PLAN_PUSH = "me.garsavio.GarsavioDoctor.LOCAL_HEALTH_PLAN_PUSH";
  protected static final int LOCAL_TIP_NOTIFICATION_ID = 4539752;
  private static final String KEY_LAST_TIP_ID = "last_tip";

  /**
   * Does nothing when the tip id is unknown or the tip yields no intent. Every tip notification
   * uses the same id, LOCAL_TIP_NOTIFICATION_ID.
   */
  public static void sendPush(Context context, int tipId, int planId)
  {
    ProgramPlan.PlanTip tip = HealthPlanPushManager.getInstance().getPlanTip(tipId);
    if (tip != null)
    {
      Intent intent = tip.getIntent(context);
      if (intent != null)
      {
        intent.setAction("me.garsavio.GarsavioApp.ActionFromPull");
        UiUtils.displayNotification(context, LOCAL_TIP_NOTIFICATION_ID, intent, context.getString(StringRes.app_name), tip.getPushMessage());
      }
    }
  }

  protected void doMyJob(Intent intent)
  {
    int lastTipId;
    if (DeviceSetting.getDeviceSetting(getApplicationContext()).getIsRevShortNewsPush())
    {
      // -1 when no tip has been stored yet.
      lastTipId = PreferenceUtils.get(getApplicationContext(), KEY_LAST_TIP_ID, -1).intValue();
      Pair nextTip = HealthPlanPushManager.getInstance().getNextHealthTipById(lastTipId);
      // Both halves must be set; otherwise no alarm is set and the stored last id stays unchanged.
      if ((nextTip.first != null) && (nextTip.second != null))
      {
        ProgramPlan plan = HealthPlanPushManager.getInstance().getProgram(((ProgramPlan.PlanTip)nextTip.first).getTipId());
        // Pending-intent matching ignores extras. While an alarm with the same request code,
        // receiver and action is still pending, the check below finds it even if it carries
        // another tip, and nothing new is scheduled.
        Intent alarmIntent = new Intent(this, getAlarmReceiverClass());
        alarmIntent.setAction(ACTION_HEALTH_PLAN_PUSH);
        alarmIntent.putExtra("id", ((ProgramPlan.PlanTip)nextTip.first).getTipId());
        alarmIntent.putExtra("pid", plan.getPlanId());
        // One-shot: the broadcast is cancelled when its alarm fires, so the next run sets the next tip.
        if (PendingIntent.getBroadcast(this, getRequestCode(), alarmIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_ONE_SHOT) == null)
        {
          PendingIntent pendingIntent = PendingIntent.getBroadcast(this, getRequestCode(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
          AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
          Date pushDate = ((ProgramPlan.PlanTip)nextTip.first).getPushDate(plan.getSubscribedDate());
          // A tip whose push time has passed fires 5 seconds from now. With no push date no alarm
          // is set, yet the tip is still recorded below.
          if (pushDate != null)
            if (pushDate.after(new Date()))
              alarmManager.set(AlarmManager.RTC_WAKEUP, pushDate.getTime(), pendingIntent);
            else
              alarmManager.set(AlarmManager.RTC_WAKEUP, new Date().getTime() + 5000L, pendingIntent);
          // Saving the tip as the last one makes the next run move on to the tip after it.
          PreferenceUtils.set(getApplicationContext(), KEY_LAST_TIP_ID, ((ProgramPlan.PlanTip)nextTip.first).getTipId());
        }
      }
      // Runs whenever pushes are enabled, whether or not an alarm was set.
      HealthPlanPushManager.getInstance().getRemoteData(this, null);
    }
  }

  protected abstract int getRequestCode();

  protected abstract Class<?> getAlarmReceiverClass();

  public IBinder onBind(Intent intent)
  {
    return null;
  }

  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
    // Each start through the older onStart callback runs the job once.
    doMyJob(intent);
  }
}
