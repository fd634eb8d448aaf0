/*
 * On each start it reads the stored user name. doMyJob then launches a PushFetcher thread after a
 * 5000 ms delay if the name is not empty. Results return through PushReturnListener.
 */
package me.garsavio.Common.Service;

import android.content.Intent;
import android.text.TextUtils;

import me.garsavio.Common.PushNotification.PushFetcher;
import me.garsavio.G7Annotation.service.ServiceId;

@ServiceId(id="replies_push")
public abstract class PushNotifService extends GarsavioPollingService {

  /**
   * Created once per service instance and shared by every fetcher this instance starts.
   */
  private PushFetcher.PushCallback callback = new PushReturnListener(this);

  protected String mUsername;

  protected void doMyJob(Intent intent) {
     if (!TextUtils.isEmpty(this.mUsername)) {
         new PushFetcher(this.mUsername, this.callback).start(5000);
     }
  }

  public int onStartCommand(Intent intent, int flags, int startId) {
     super.onStartCommand(intent, flags, startId);
     this.mUsername = getPref().getString("name", "");
     // START_STICKY asks the system to recreate the service if it is killed.
     return START_STICKY;
  }
}
