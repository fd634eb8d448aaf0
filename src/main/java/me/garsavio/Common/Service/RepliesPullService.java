/*
 * Polls for new replies to the user's problems. Each request sends the username and the last
 * timestamp from ReplyNotifyRecord, and RepliesPullCallback handles the reply. With no logged-in
 * user it skips the request and only reschedules. Failure counts are kept in the "failed"
 * preference like NewsPullService, with equal normal and give-up intervals of 3600.
 */
package me.garsavio.Common.Service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Utility.UiUtils;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.cache.ReplyNotifyRecord;
import me.garsavio.Common.net.OperationManager;
import me.garsavio.Common.request.ProblemReplyPollRequest;
import me.garsavio.G7Annotation.router.Router;
import me.garsavio.G7Annotation.service.ServiceId;

@ServiceId(id="replies_pull")
public abstract class RepliesPullService extends GarsavioPollingService
{
  private static final String FAILED_TIMES = "failed";
  private static final long ERROR_INTERVAL = 300L;
  private static final long NORMAL_INTERVAL = 3600L;
  /**
   * Equal to NORMAL_INTERVAL, so reaching the failure limit does not lengthen the wait.
   */
  private static final long GIVEUP_INTERVAL = 3600L;
  private static final int MAX_FAILED_TIME = 3;
  public static final int REPLY_NOTIFICATION_ID = 49838139;
  private OperationManager mScheduler = null;

  final int getFailedTimes()
  {
    return getPref().getInt(FAILED_TIMES, 0);
  }

  private OperationManager getScheduler()
  {
    if (this.mScheduler == null)
      this.mScheduler = new OperationManager(this);
    return this.mScheduler;
  }

  public static void postNewReplyNotification(Context context, int id, int count, String docName)
  {
    // Always uses REPLY_NOTIFICATION_ID and the history route; id, count and docName do not affect
    // what is shown.
    UiUtils.displayNotification(context, REPLY_NOTIFICATION_ID, Router.getIntentFromURL(context.getApplicationContext(), "garsavio://problem/history/"), context.getString(StringRes.push_new_reply), "");
  }

  final void setFailedTimes(int failTimes)
  {
    getPref().edit().putInt(FAILED_TIMES, failTimes).commit();
  }

  protected void doMyJob(Intent intent)
  {
    // An empty username means no request is sent; another attempt is scheduled after 3600.
    String username = UserAccount.getUser(getApplicationContext()).getUsername();
    if (TextUtils.isEmpty(username))
    {
      putAlarm(3600L);
    }
    else
    {
      // The stored timestamp tells the server from which point to report replies.
      String timeStamp = ReplyNotifyRecord.getInstance(this).getTimeStamp();
      getScheduler().sendOperation(new ProblemReplyPollRequest(username, timeStamp, new RepliesPullCallback(this)));
    }
  }

  public void onDestroy()
  {
    super.onDestroy();
    if (this.mScheduler != null)
      this.mScheduler.destroy();
  }

  /**
   * Delegates to the static version with this service as the context.
   */
  public void postNewReplyNotification(int problemId, int count)
  {
    postNewReplyNotification(this, problemId, count, getString(StringRes.push_new_reply));
  }
}
