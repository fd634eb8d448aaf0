/*
 * Handles each PushFetcher result. On status 0 it decrypts the content as JSON; for push_type 1 it
 * records the problem and content ids in ReplyNotifyRecord and logs a Flurry ReceivePush event
 * with those ids and the time. Whatever the status or parse outcome, it then asks the service for
 * the next fetch, so polling continues as a chain.
 */
package me.garsavio.Common.PushNotification;

import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import me.garsavio.Common.Utility.ModularCipher;
import me.garsavio.Common.cache.ReplyNotifyRecord;

import org.json.JSONException;
import org.json.JSONObject;

final class PushReturnListener
    implements me.garsavio.Common.PushNotification.PushFetcher.PushCallback
{

    final PushNotificationService service;

    PushReturnListener(PushNotificationService service)
    {
        super();
        this.service = service;
    }

    @Override
    public final void onPushReturn(int status, String content)
    {
        PushLogger.getInstance().log("push return");
        if (status == 0)
        {
            try
            {
                String decrypted = ModularCipher.decrypt(content);
                JSONObject json = new JSONObject(decrypted);
                // Other push types are parsed but ignored.
                if (json.getInt("push_type") == 1)
                {
                    int problemId = json.getInt("problem_id");
                    int contentId = json.getInt("content_id");
                    json.getString("push_msg");
                    ReplyNotifyRecord.getInstance(service).shouldNotify(problemId, contentId);
                    HashMap<String, String> eventParams = new HashMap<String, String>();
                    eventParams.put("problem_id", String.format("%d", Integer.valueOf(problemId)));
                    eventParams.put("content_id", String.format("%d", Integer.valueOf(contentId)));
                    eventParams.put("time", String.format(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date())));
                    FlurryAgent.logEvent("ReceivePush", eventParams);
                }
            }
            catch (JSONException e)
            {
                // A malformed payload is only printed, and the next fetch below still runs.
                e.printStackTrace();
            }
        }
        // wait longer before the next fetch when the push returned code 1
        int delay = 5000;
        if (status == 1)
        {
            // Status 1 waits 300000 ms instead of 5000 ms; the log divides by 1000, e.g. "will
            // sleep 300 seconds".
            delay = 300000;
        }
        PushLogger.getInstance().log("will sleep " + delay / 1000 + " seconds");
        service.startNewPush(delay);
    }
}
