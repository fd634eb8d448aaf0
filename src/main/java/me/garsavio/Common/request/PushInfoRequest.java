/*
 * Reads this device's push settings with a GET request keyed by the device id and maps three
 * booleans from the reply into PushSettings. A missing or non-boolean key makes the whole result
 * null.
 */
package me.garsavio.Common.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

public final class PushInfoRequest extends BaseGetRequest {

    public PushInfoRequest(OperationCallback listener) {
        super(listener);
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String result) {
        PushSettings settings = new PushSettings();
        try {
            JSONObject object = new JSONObject(result);
            // getBoolean also accepts the strings true and false, ignoring case.
            settings.isRevDocPush = object.getBoolean("doctor_push");
            settings.isRevNewsPush = object.getBoolean("news_push");
            settings.isRevShortNewsPush = object.getBoolean("short_news_push");
        } catch (JSONException e) {
            settings = null;
        }

        return new OperationResult(settings);
    }

    @Override
    public final String buildUrlQuery() {
        // platform is fixed to android, and the device id is inserted without URL encoding.
        return String.format("/api/user_push_info/?platform=android&device_id=%s",
                DeviceInfo.getInstance(context).getDeviceId());
    }

    /**
     * Each flag tells whether one kind of push is received, matching the doctor_push, news_push
     * and short_news_push keys.
     */
    public static final class PushSettings {
        public boolean isRevDocPush;
        public boolean isRevNewsPush;
        public boolean isRevShortNewsPush;
    }
}
