/*
 * Posts a change to one push notification setting, sending its type, the on or off value, the
 * platform and the device id. The reply is parsed into the PushSettings type from PushInfoRequest,
 * with flags for news, doctor and short news pushes.
 */
package me.garsavio.Common.request;

import android.content.Context;

import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户推送设置
 */
public final class UserPushInfoRequest extends BasePostRequest {
    private String type;
    private int push;

    /**
     *
     * @param type 类别
     * @param push 有无通知
     * @param cb 回调
     */
    public UserPushInfoRequest(String type, int push, OperationCallback cb) {
        super(cb);
        this.push = push;
        this.type = type;
    }

    @Override
    public final String buildUrlQuery() {
        return "/api/user_push_info/";
    }

    @Override
    protected final String[] getPostData() {
        // push is sent as its decimal string and platform is always "android". device_id is read
        // from DeviceInfo each time the post data is built.
        return new String[] {
                "type", this.type,
                "push", String.valueOf(this.push),
                "platform", "android",
                "device_id", DeviceInfo.getInstance(context).getDeviceId()
        };
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String response) {
        PushInfoRequest.PushSettings settings =  new PushInfoRequest.PushSettings();
        try {
            JSONObject jsonObject = new JSONObject(response);
            settings.isRevNewsPush = jsonObject.getBoolean("news_push");
            settings.isRevDocPush = jsonObject.getBoolean("doctor_push");
            settings.isRevShortNewsPush = jsonObject.getBoolean("short_news_push");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new OperationResult(settings);
    }
}
