/*
 * Small image reference with an id, type and URL that is read from and written back to JSON under
 * the keys id, type and image_url. Defaults mark an image with no data, and isEmpty decides
 * emptiness from the type alone.
 */
package me.garsavio.Common.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageInfo
{
    private static final String INDEX_IMAGE_ID = "id";
    private static final String INDEX_IMAGE_TYPE = "type";
    private static final String INDEX_IMAGE_URL = "image_url";
    /**
     * -1 and empty strings mark an image that has not been filled; fromJSONObject restores them
     * for any missing key.
     */
    private int mImageId = -1;
    private String mImageUrl = "";
    private String mType = "";

    public ImageInfo()
    {
    }

    /**
     * A null argument leaves the current values untouched; the method returns this so calls can be
     * chained.
     */
    public final ImageInfo fromJSONObject(JSONObject json)
    {
        if (json != null)
        {
            this.mImageUrl = json.optString("image_url", "");
            // Without a fallback, optString still gives an empty string for a missing key.
            this.mType = json.optString("type");
            this.mImageId = json.optInt("id", -1);
        }

        return this;
    }

    public final int getImageId()
    {
        return this.mImageId;
    }

    public final String getImageType()
    {
        return this.mType;
    }

    public final String getImageUrl()
    {
        return this.mImageUrl;
    }

    /**
     * Judges emptiness by type only, so an image with a URL but no type counts as empty.
     */
    public final boolean isEmpty()
    {
        return TextUtils.isEmpty(this.mType);
    }

    public final JSONObject toJSONObject()
    {
        JSONObject json = new JSONObject();
        // Any JSONException from put is swallowed, so the caller always receives an object,
        // possibly partly filled.
        try
        {
            json.put("image_url", this.mImageUrl);
            json.put("type", this.mType);
            json.put("id", this.mImageId);
        }
        catch (JSONException e)
        {
        }

        return json;
    }

    @Override
    public final String toString()
    {
        // Builds a fresh JSON object on each call, so the text follows the current field values.
        return toJSONObject().toString();
    }
}
