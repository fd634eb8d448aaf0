package me.garsavio.Common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import me.garsavio.Common.model.SurveyInfo;

/**
 * Keeps the daily survey from the daily request and whether the user has taken it. A new survey
 * id clears the taken flag.
 */
public final class SurveyManager {
    private static final String PREF_NAME = "survey";
    private static final String SURVEY_KEY = "daily_survey";
    private static final String TAKEN_KEY = "survey_taken";
    private static SurveyManager sInstance;

    private SharedPreferences pref;

    private SurveyManager(Context context) {
        // The application context is used, so any context may be passed without tying the
        // singleton to it.
        this.pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SurveyManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SurveyManager(context);
        }
        return sInstance;
    }

    /**
     * Null when no survey has been received.
     */
    public final SurveyInfo getDailySurvey() {
        // A missing key reads as empty, which stands for no stored survey.
        String value = pref.getString(SURVEY_KEY, "");
        if (value.length() == 0) {
            return null;
        }
        return new SurveyInfo().fromString(value);
    }

    public final void setDailySurvey(SurveyInfo survey) {
        // Read before editing so the new id can be compared with the stored one.
        SurveyInfo old = getDailySurvey();
        SharedPreferences.Editor editor = pref.edit();
        // Clearing the survey leaves the taken flag as it was.
        if (survey == null) {
            editor.remove(SURVEY_KEY);
        } else {
            editor.putString(SURVEY_KEY, survey.toString());
            // Only a first survey or a new id resets the flag; storing the same survey again keeps
            // it taken.
            if (old == null || old.getSurveyId() != survey.getSurveyId()) {
                editor.putBoolean(TAKEN_KEY, false);
            }
        }
        editor.commit();
    }

    public final void dailySurveyTaken() {
        pref.edit().putBoolean(TAKEN_KEY, true).commit();
    }

    /**
     * Reads the one taken flag, the same as isDiseaseDetailSurveyTaken.
     */
    public final boolean isProblemDetailSurveyTaken() {
        return pref.getBoolean(TAKEN_KEY, false);
    }

    public final boolean isDiseaseDetailSurveyTaken() {
        return pref.getBoolean(TAKEN_KEY, false);
    }
}
