/*
 * Holds a survey's URL, id and title, read from a JSONObject or from JSON text and written back
 * with the same three keys.
 */
package me.garsavio.Common.model;

import android.text.TextUtils;

import me.garsavio.Common.Utility.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SurveyInfo {
    private static final String SURVEY_ID = "id";
    private static final String SURVEY_TITLE = "title";
    private static final String SURVEY_URL = "url";
    private String mSurveyUrl = "";
    private int mSurveyId = 0;
    private String mSurveyTitle = "";

    /**
     * A null object leaves all fields unchanged. Otherwise each field is replaced, and a missing
     * id becomes -1 instead of the initial 0.
     */
    public final SurveyInfo fromJSONObject(JSONObject json) {
        if (json != null) {
            this.mSurveyUrl = json.optString(SURVEY_URL, "");
            this.mSurveyId = json.optInt(SURVEY_ID, -1);
            this.mSurveyTitle = json.optString(SURVEY_TITLE, "");
        }
        return this;
    }

    /**
     * Empty input leaves the object unchanged. Text that fails to parse prints a stack trace and
     * also leaves it unchanged. In both cases this is returned.
     */
    public final SurveyInfo fromString(String jsonString) {
        try {
            if (!StringUtils.isEmpty(jsonString)) {
                fromJSONObject(new JSONObject(jsonString));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public final int getSurveyId() {
        return this.mSurveyId;
    }

    public final String getSurveyTitle() {
        return this.mSurveyTitle;
    }

    public final String getSurveyUrl() {
        return this.mSurveyUrl;
    }

    /**
     * True for an object never loaded, or loaded without a url, even if it has a title.
     */
    public final boolean isEmpty() {
        return TextUtils.isEmpty(this.mSurveyUrl);
    }

    public final JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put(SURVEY_URL, this.mSurveyUrl);
            json.put(SURVEY_ID, this.mSurveyId);
            json.put(SURVEY_TITLE, this.mSurveyTitle);
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public final String toString() {
        return toJSONObject().toString();
    }
}
