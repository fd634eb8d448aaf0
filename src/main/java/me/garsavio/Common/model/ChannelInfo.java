/*
 * Holds the six fields of a channel entry and converts them to and from a JSONObject with the same
 * six key names, so toJSONObject output can be read back by fromJSONObject. toString returns that
 * JSON text.
 */
package me.garsavio.Common.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelInfo {
    private static final String INFO_CHANNEL_DIGEST = "info_channel_digest";
    private static final String INFO_CHANNEL_ID = "info_channel_id";
    private static final String INFO_CHANNEL_IMAGE = "info_channel_image";
    private static final String INFO_CHANNEL_NAME = "info_channel_name";
    private static final String INFO_CHANNEL_SUB_TYPE = "info_channel_sub_type";
    private static final String INFO_CHANNEL_TYPE = "info_channel_type";
    private String mChannelInfoDigest;
    /**
     * Set to -1 by fromJSONObject when the id key is absent; it is 0 before any parse.
     */
    private int mChannelInfoId;
    private String mChannelInfoImage;
    private String mChannelInfoName;
    private String mChannelInfoSubType;
    private String mChannelInfoType;

    /**
     * Overwrites every field and returns this for chaining. A missing string key yields an empty
     * string and a missing id yields -1; for example, an empty object gives id -1 and five empty
     * strings.
     */
    public final ChannelInfo fromJSONObject(JSONObject json) {
        this.mChannelInfoDigest = json.optString(INFO_CHANNEL_DIGEST, "");
        this.mChannelInfoId = json.optInt(INFO_CHANNEL_ID, -1);
        this.mChannelInfoImage = json.optString(INFO_CHANNEL_IMAGE, "");
        this.mChannelInfoName = json.optString(INFO_CHANNEL_NAME, "");
        this.mChannelInfoSubType = json.optString(INFO_CHANNEL_SUB_TYPE, "");
        this.mChannelInfoType = json.optString(INFO_CHANNEL_TYPE, "");
        return this;
    }

    public final String getChannelInfoDigest() {
        return this.mChannelInfoDigest;
    }

    public final int getChannelInfoId() {
        return this.mChannelInfoId;
    }

    public final String getChannelInfoImage() {
        return this.mChannelInfoImage;
    }

    public final String getChannelInfoName() {
        return this.mChannelInfoName;
    }

    public final String getChannelInfoSubType() {
        return this.mChannelInfoSubType;
    }

    public final String getChannelInfoType() {
        return this.mChannelInfoType;
    }

    /**
     * Any JSONException from put is swallowed, so the method returns an object even if some keys
     * were not written.
     */
    public final JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put(INFO_CHANNEL_ID, this.mChannelInfoId);
            json.put(INFO_CHANNEL_NAME, this.mChannelInfoName);
            json.put(INFO_CHANNEL_TYPE, this.mChannelInfoType);
            json.put(INFO_CHANNEL_SUB_TYPE, this.mChannelInfoSubType);
            json.put(INFO_CHANNEL_DIGEST, this.mChannelInfoDigest);
            json.put(INFO_CHANNEL_IMAGE, this.mChannelInfoImage);
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public final String toString() {
        return toJSONObject().toString();
    }
}
