package me.garsavio.Common.medical.alert;

import org.json.JSONObject;

import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.model.NewsItem;
import me.garsavio.Common.push.model.CYActivityPush;

/**
 * One push message, from MiPush or "/api/alert/android_push/": {"type": ..., "data": ...}. The
 * body's class follows the type: reply → ReplyPush, news → NewsItem, tip → HealthProgram,
 * activity → CYActivityPush, news_reply and feedback_reply → the data as a String.
 */
public final class AlertPush {
    private static final String TYPE_REPLY = "reply";
    private static final String TYPE_NEWS = "news";
    private static final String TYPE_TIP = "tip";
    private static final String TYPE_NEWS_REPLY = "news_reply";
    private static final String TYPE_FEEDBACK_REPLY = "feedback_reply";
    private static final String TYPE_CY_ACT = "activity";

    private final String mType;
    private Object mBody;

    public AlertPush(JSONObject json) {
        mType = json.optString("type");
        JSONObject data = json.optJSONObject("data");
        if (TYPE_REPLY.equals(mType)) {
            mBody = new ReplyPush().fromJSONObject(data);
        } else if (TYPE_NEWS.equals(mType)) {
            mBody = new NewsItem().fromJSONObject(data);
        } else if (TYPE_TIP.equals(mType)) {
            mBody = new HealthProgram().fromJSONObject(data);
        } else if (TYPE_CY_ACT.equals(mType)) {
            mBody = new CYActivityPush().fromJSONObject(data);
        } else {
            mBody = json.optString("data");
        }
    }

    public Object getBody() {
        return mBody;
    }

    public boolean isReplyPush() {
        return TYPE_REPLY.equals(mType);
    }

    public boolean isNewsPush() {
        return TYPE_NEWS.equals(mType);
    }

    public boolean isTipPush() {
        return TYPE_TIP.equals(mType);
    }

    public boolean isNewsReplyPush() {
        return TYPE_NEWS_REPLY.equals(mType);
    }

    public boolean isFeedbackReplyPush() {
        return TYPE_FEEDBACK_REPLY.equals(mType);
    }

    public boolean isCYActPush() {
        return TYPE_CY_ACT.equals(mType);
    }
}
