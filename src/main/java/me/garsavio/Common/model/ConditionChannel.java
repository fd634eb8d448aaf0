/*
 * Pairs a condition id with a nested ChannelInfo, read from and written back to the keys
 * condition_id and info_channel.
 */
package me.garsavio.Common.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConditionChannel {
    private static final String CONDITION_ID = "condition_id";
    private static final String INFO_CHANNEL = "info_channel";
    private ChannelInfo mChannelInfo;
    private int mConditionId;

    /**
     * A missing condition_id becomes -1. The info_channel object is passed to
     * ChannelInfo.fromJSONObject as found, which is null when the key is absent. Returns this for
     * chaining.
     */
    public final ConditionChannel fromJSONObject(JSONObject json) {
        this.mConditionId = json.optInt(CONDITION_ID, -1);
        this.mChannelInfo = new ChannelInfo().fromJSONObject(json.optJSONObject(INFO_CHANNEL));
        return this;
    }

    public final ChannelInfo getChannelInfo() {
        return this.mChannelInfo;
    }

    public final int getConditionId() {
        return this.mConditionId;
    }

    public final JSONObject toJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put(CONDITION_ID, this.mConditionId);
            result.put(INFO_CHANNEL, this.mChannelInfo.toJSONObject());
            return result;
        } catch (JSONException e) {
            return result;
        }
    }

    @Override
    public final String toString() {
        return toJSONObject().toString();
    }
}
