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

  public static void sendPush(Context context, int tipId, int planId)
  {
    ProgramPlan.PlanTip tip = HealthPlanPushManager.getInstance().getPlanTip(tipId);
    if (tip != null)
    {
      Intent intent = tip.getIntent(context);
      if (intent != null)
      {
        intent.setAction("me.garsavio.GarsavioApp.ActionFromPull");
        UiUtils.displayNotification(context, 4539752, intent, context.getString(StringRes.app_name), tip.getPushMessage());
      }
    }
  }

  protected void doMyJob(Intent intent)
  {
    int i;
    if (DeviceSetting.getDeviceSetting(getApplicationContext()).getIsRevShortNewsPush())
    {
      i = PreferenceUtils.get(getApplicationContext(), "last_tip", -1).intValue();
      Pair localPair = HealthPlanPushManager.getInstance().getNextHealthTipById(i);
      if ((localPair.first != null) && (localPair.second != null))
      {
        ProgramPlan localProgramPlan = HealthPlanPushManager.getInstance().getProgram(((ProgramPlan.PlanTip)localPair.first).getTipId());
        Intent localIntent = new Intent(this, getAlarmReceiverClass());
        localIntent.setAction("me.garsavio.GarsavioDoctor.LOCAL_HEALTH_PLAN_PUSH");
        localIntent.putExtra("id", ((ProgramPlan.PlanTip)localPair.first).getTipId());
        localIntent.putExtra("pid", localProgramPlan.getPlanId());
        if (PendingIntent.getBroadcast(this, getRequestCode(), localIntent, PendingIntent.FLAG_NO_CREATE) == null)
        {
          PendingIntent localPendingIntent = PendingIntent.getBroadcast(this, getRequestCode(), localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
          AlarmManager localAlarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
          Date localDate = ((ProgramPlan.PlanTip)localPair.first).getPushDate(localProgramPlan.getSubscribedDate());
          if (localDate != null)
            if (localDate.after(new Date()))
              localAlarmManager.set(AlarmManager.RTC_WAKEUP, localDate.getTime(), localPendingIntent);
            else
              localAlarmManager.set(AlarmManager.RTC_WAKEUP, new Date().getTime() + 5000L, localPendingIntent);
          PreferenceUtils.set(getApplicationContext(), "last_tip", ((ProgramPlan.PlanTip)localPair.first).getTipId());
        }
      }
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
    doMyJob(intent);
  }
}
