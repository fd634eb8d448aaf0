/*
 * Periodically requests pending alerts through an OperationManager and leaves the reply handling
 * to NewsPullCallback. Preferences hold the time of the last request, whether it succeeded and the
 * count of consecutive failures. Each request sends the previous time and result. The callback
 * updates the result and the failure count, then schedules the next run.
 */
package me.garsavio.Common.Service;

import android.content.Intent;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.garsavio.Common.net.OperationManager;
import me.garsavio.Common.request.AndroidPushAlertRequest;
import me.garsavio.G7Annotation.service.ServiceId;

@ServiceId(id="news_pull")
public abstract class NewsPullService extends GarsavioPollingService
{
  private static final String LAST_PULL_TIME = "last_pull_time";
  private static final String LAST_PULL_RESULT = "last_pull_result";
  private static final String FAILED_TIMES = "failed";
  private static final long ERROR_INTERVAL = 300L;
  /**
   * The three intervals match the literals used in NewsPullCallback (300, 14400, 7200); changing
   * one here does not change the callback.
   */
  private static final long NORMAL_INTERVAL = 14400L;
  private static final long GIVEUP_INTERVAL = 7200L;
  private static final int MAX_FAILED_TIME = 3;
  public static final int MEDIA_NOTIFICATION_ID = 49837139;
  private OperationManager mScheduler = null;

  final int getFailedTimes()
  {
    // 0 when no failure has been stored.
    return getPref().getInt(FAILED_TIMES, 0);
  }

  /**
   * Created lazily; onDestroy releases it only if it was created.
   */
  private OperationManager getScheduler()
  {
    if (this.mScheduler == null)
      this.mScheduler = new OperationManager(this);
    return this.mScheduler;
  }

  final void setFailedTimes(int failedTimes)
  {
    // commit writes synchronously, so the value is stored before the callback schedules the next
    // alarm.
    getPref().edit().putInt(FAILED_TIMES, failedTimes).commit();
  }

  final void setPullResult(boolean success)
  {
    getPref().edit().putBoolean(LAST_PULL_RESULT, success).commit();
  }

  private void setPullTime()
  {
    // The pattern is month-day_hour:minute:second with no year, and the string is sent back to the
    // server as is.
    getPref().edit().putString(LAST_PULL_TIME, new SimpleDateFormat("MM-dd_HH:mm:ss").format(new Date())).commit();
  }

  protected void doMyJob(Intent intent)
  {
    SharedPreferences pref = getPref();
    // "0" and false are sent on the first pull, before anything has been stored.
    String lastPullTime = pref.getString(LAST_PULL_TIME, "0");
    boolean lastPullResult = pref.getBoolean(LAST_PULL_RESULT, false);
    getScheduler().sendOperation(new AndroidPushAlertRequest(lastPullTime, lastPullResult, new NewsPullCallback(this)));
    // Stored after the request is built, so the request carries the previous time and this one is
    // sent next run.
    setPullTime();
  }

  public void onDestroy()
  {
    super.onDestroy();
    // Releases the manager when the service ends.
    if (this.mScheduler != null)
      this.mScheduler.destroy();
  }
}
