/*
 * Fetches push alerts for Android with a GET request whose query carries the last update time and
 * a success flag. The JSON reply becomes an AlertPush wrapped in an OperationResult, and any
 * failure while parsing yields a result holding null instead of throwing.
 */
package me.garsavio.Common.request;

import android.content.Context;

import org.json.JSONObject;

import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.medical.alert.AlertPush;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;

public final class AndroidPushAlertRequest extends BaseGetRequest {

    private String mLastTime;
    private boolean mSucceed;

    /**
     * @param lastTime
     *            最后一次更新时间
     */
    public AndroidPushAlertRequest(String lastTime, boolean succ, OperationCallback listener) {
        super(listener);
        mLastTime = lastTime;
        mSucceed = succ;
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String result) {

        // Any exception is logged and turned into a null payload, including one thrown by the
        // AlertPush constructor itself, so callers must check for null.
        OperationResult ret = null;
        try {
            JSONObject json = new JSONObject(result);
            AlertPush push = new AlertPush(json);
            ret = new OperationResult(push);
        } catch (Exception e) {
            LogUtil.debug(e);
            ret = new OperationResult(null);
        }

        return ret;
    }

    @Override
    public final String buildUrlQuery() {
        // The values are concatenated without URL encoding; for example lastTime 100 and succ true
        // give /api/alert/android_push/?last_time=100&succ=true.
        return "/api/alert/android_push/?last_time=" + mLastTime + "&succ=" + mSucceed;
    }
}
