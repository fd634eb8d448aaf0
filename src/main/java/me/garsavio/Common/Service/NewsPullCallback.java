/*
 * Reacts to the news pull request. A failure backs off using a persisted failure counter. A
 * success dispatches the push body by its type to PushReceiver. Every path schedules the next pull
 * and stops the service.
 */
package me.garsavio.Common.Service;

import me.garsavio.Common.medical.alert.AlertPush;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.model.NewsItem;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.push.PushReceiver;
import me.garsavio.Common.push.model.CYActivityPush;

final class NewsPullCallback
implements HttpOperation.OperationCallback
{
NewsPullCallback(NewsPullService service)
{
this.service = service;
}

final NewsPullService service;

public final void operationExecutedFailed(HttpOperation operation, Exception e)
{
int failedTimes = this.service.getFailedTimes();
// The counter goes 0→1→2→3 over the first three failures, each retried after 300. The fourth
// failure finds 3, resets it to 0 and waits 7200 instead.
if (failedTimes >= 3) {
  this.service.setFailedTimes(0);
  this.service.putAlarm(7200L);
} else {
  failedTimes++;
  this.service.setFailedTimes(failedTimes);
  this.service.putAlarm(300L);
}
// Recorded so the next request reports that the previous pull failed.
this.service.setPullResult(false);
this.service.stopSelf();
}

public final void operationExecutedSuccess(HttpOperation operation, HttpOperation.OperationResult result)
{
if (result.getData() == null) {
  // With no data the pull result is left unchanged and the next pull comes after 14400.
  this.service.putAlarm(14400L);
  this.service.stopSelf();
} else {
  AlertPush alertPush = (AlertPush)result.getData();
  // A push of none of the three types is dropped, yet it still counts as a successful pull.
  if (alertPush.isNewsPush()) {
    // "pull" is passed as the source tag for news and tip pushes.
    PushReceiver.onNewsPush(this.service.getApplicationContext(), (NewsItem)alertPush.getBody(),  "pull");
  } else if (alertPush.isTipPush()) {
    PushReceiver.onTipPush(this.service.getApplicationContext(), (HealthProgram)alertPush.getBody(), "pull");
  } else if (alertPush.isCYActPush()) {
    PushReceiver.onCYActPush(this.service.getApplicationContext(), (CYActivityPush)alertPush.getBody());
  }
  this.service.putAlarm(14400L);
  this.service.setPullResult(true);
  this.service.stopSelf();
}
}
}
