package me.garsavio.Common.medical.alert;

import org.json.JSONException;
import org.json.JSONObject;

import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.model.NewsItem;
import me.garsavio.Common.push.model.CYActivityPush;

/**
 * A pushed alert: its "type" tells the kind and "data" holds the body, read into a reply, a news
 * item, a health programme with its tip, an activity, or the text of a news or feedback reply.
 */
public final class AlertPush {
    private final String mType;
    private final Object mBody;

    public AlertPush(JSONObject json) throws JSONException {
        // getString throws JSONException when "type" is missing, so such a push is not built.
        mType = json.getString("type");
        // The structured kinds need "data" as an object, since getJSONObject throws otherwise. Any
        // other type, news_reply and feedback_reply included, keeps "data" as text, empty when
        // absent.
        if (isReplyPush())
            mBody = new ReplyPush().fromJSONObject(json.getJSONObject("data"));
        else if (isNewsPush())
            mBody = new NewsItem().fromJSONObject(json.getJSONObject("data"));
        else if (isTipPush())
            mBody = new HealthProgram().fromJSONObject(json.getJSONObject("data"));
        else if (isCYActPush())
            mBody = new CYActivityPush().fromJSONObject(json.getJSONObject("data"));
        else
            mBody = json.optString("data");
    }

    /**
     * Cast by the is...Push checks: ReplyPush, NewsItem, HealthProgram, CYActivityPush, or String.
     */
    public Object getBody() {
        return mBody;
    }

    public boolean isReplyPush() {
        return "reply".equals(mType);
    }

    public boolean isNewsPush() {
        return "news".equals(mType);
    }

    public boolean isTipPush() {
        return "tip".equals(mType);
    }

    public boolean isNewsReplyPush() {
        return "news_reply".equals(mType);
    }

    public boolean isFeedbackReplyPush() {
        return "feedback_reply".equals(mType);
    }

    public boolean isCYActPush() {
        return "activity_push".equals(mType);
    }
}
