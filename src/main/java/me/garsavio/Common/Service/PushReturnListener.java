/*
 * Handles the result of a push fetch for PushNotifService. A status-0 body is decrypted with
 * ModularCipher and parsed as JSON. A push_type 1 message may raise a new-reply notification and
 * is always logged to Flurry as ReceivePush. The callback then asks the service to schedule its
 * next alarm, even after a JSONException, so polling continues after bad payloads.
 */
package me.garsavio.Common.Service;

import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import me.garsavio.Common.PushNotification.PushFetcher;
import me.garsavio.Common.PushNotification.PushLogger;
import me.garsavio.Common.Utility.ModularCipher;
import me.garsavio.Common.cache.ReplyNotifyRecord;

import org.json.JSONException;
import org.json.JSONObject;

final class PushReturnListener implements PushFetcher.PushCallback {
    final PushNotifService service;

    PushReturnListener(PushNotifService service) {
		this.service = service;
	}

	@Override
    public final void onPushReturn(int status, String reponseBody) {
        PushLogger.getInstance().log("push return");
        // Only status 0 is treated as carrying a body; every other status goes straight to
        // rescheduling.
        if (status == 0) {
            try {
                JSONObject json = new JSONObject(ModularCipher.decrypt(reponseBody));
                // Any other push_type is parsed and then ignored. A missing key makes getInt or
                // getString throw JSONException, which skips the rest of this block.
                if (json.getInt("push_type") == 1) {
                    int problemId = json.getInt("problem_id");
                    int contentId = json.getInt("content_id");
                    String pushMsg = json.getString("push_msg");
                    // The notification, with a count of 1, is posted only when ReplyNotifyRecord
                    // accepts this problem/content pair. The analytics event below is logged
                    // either way.
                    if (ReplyNotifyRecord.getInstance(this.service ).shouldNotify(problemId, contentId)) {
                        RepliesPullService.postNewReplyNotification(this.service, problemId, 1, pushMsg);
                    }
                    HashMap<String, String> eventParams = new HashMap<String, String>();
                    // The %d pattern turns the boxed id into its decimal text, e.g. 42 becomes
                    // "42".
                    eventParams.put("problem_id", String.format("%d", Integer.valueOf(problemId)));
                    eventParams.put("content_id", String.format("%d", Integer.valueOf(contentId)));
                    eventParams.put("time",
                            String.format(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date())));
                    FlurryAgent.logEvent("ReceivePush", eventParams);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The interval defaults to 5, and status 1 stretches it to 300; any other non-zero status,
        // say 2, also gets 5.
        int interval = 5;
        if (status == 1) {
            interval = 300;
        }
        this.service.putAlarm(interval);
    }
}
