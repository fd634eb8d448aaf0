/*
 * Registers the device with MiPush in three steps, each recorded by a boolean preference: m1 for
 * init, m2 for alias, m5 for topic subscription. doMyJob starts a MiPushInitTask that runs the
 * missing steps in the background. That task reschedules the service until isAllStepsDone is true.
 * The alias and the news topic both come from the MD5 string of the device id.
 */
package me.garsavio.Common.Service;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushClient;

import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.Utility.ModularCipher;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.service.ServiceId;

@ServiceId(id="replies_push")
public abstract class MiPushHelperService extends GarsavioPollingService
{
  private static final long INTERVAL_RESTART = 15L;
  private static final long INTERVAL_SLEEP = 5000L;
  private static final long NEWS_GROUP = 120L;
  public static final String TOPIC_NEWS_PREFIX = "cy_news_";

  private String buildNewsTopicName(Context context)
  {
    // The hash of the MD5 string, made non-negative and taken modulo 120, picks one of 120 topic
    // buckets. A hashCode of 250 gives 250 % 120 = 10, which is "cy_news_10".
    return TOPIC_NEWS_PREFIX + Math.abs(ModularCipher.encodeMD5String(DeviceInfo.getInstance(context).getDeviceId()).hashCode()) % NEWS_GROUP;
  }

  public static void resetAllSteps(Context context)
  {
    // Clears all three flags, so the next init task repeats every step.
    PreferenceUtils.set(context, new Object[] { "m1", Boolean.valueOf(false), "m2", Boolean.valueOf(false), "m5", Boolean.valueOf(false) });
  }

  final void sleep(long millis)
  {
    // An interrupted sleep ends early and is only logged, so the callers continue with the next
    // step.
    try
    {
      Thread.sleep(millis);
      return;
    }
    catch (Exception e)
    {
      LogUtil.debug(e);
    }
  }

  protected void doMyJob(Intent intent)
  {
    LogUtil.debug("doMyJob");
    if (isAllStepsDone())
      stopSelf();
    LogUtil.debug("execute service");
    new MiPushInitTask(this).execute(new Void[0]);
  }

  public boolean isAllStepsDone()
  {
    // Each missing flag reads as false, so this is true only once m1, m2 and m5 are all stored as
    // true.
    return (PreferenceUtils.get(getApplicationContext(), "m1", Boolean.valueOf(false)).booleanValue()) && (PreferenceUtils.get(getApplicationContext(), "m2", Boolean.valueOf(false)).booleanValue()) && (PreferenceUtils.get(getApplicationContext(), "m5", Boolean.valueOf(false)).booleanValue());
  }

  public void setAlias(Context context)
  {
    String alias = ModularCipher.encodeMD5String(DeviceInfo.getInstance(context).getDeviceId());
    // The alias is the same MD5 string of the device id that selects the topic bucket.
    MiPushClient.setAlias(context, alias, null);
    LogUtil.debug("alias: " + alias);
  }

  public void subscribeNews(Context context)
  {
    String topic = buildNewsTopicName(context);
    MiPushClient.subscribe(context, topic, null);
    LogUtil.debug("subscribe topic: " + topic);
  }
}
