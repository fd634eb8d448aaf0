/*
 * A serializable pair of keyword and tag strings that reads and writes a two-key JSONObject;
 * toString returns that JSON text.
 */
package me.garsavio.Common.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class KeywordTag implements Serializable {
    private static final String KEYWORDS = "keywords";
    private static final String TAG = "tag";
    private static final long serialVersionUID = 1;
    private String mKeywords = "";
    private String mTag = "";

    /**
     * getString throws on a missing key, and the catch ends the reads. If keywords is missing,
     * neither field changes; if only tag is missing, keywords still updates. Both fields start as
     * empty strings.
     */
    public KeywordTag fromJSONObject(JSONObject obj) {
        try {
            this.mKeywords = obj.getString(KEYWORDS);
            this.mTag = obj.getString(TAG);
        } catch (JSONException e) {
        }
        return this;
    }

    public JSONObject getJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(KEYWORDS, this.mKeywords);
            obj.put(TAG, this.mTag);
        } catch (JSONException e) {
        }
        return obj;
    }

    public String getKeywords() {
        return this.mKeywords;
    }

    public String getTag() {
        return this.mTag;
    }

    public void setKeywords(String keywords) {
        this.mKeywords = keywords;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    @Override
    public String toString() {
        return getJSONObject().toString();
    }
}
