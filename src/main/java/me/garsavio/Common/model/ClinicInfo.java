/*
 * Describes one clinic: an id, a name, several display strings, an icon, keyword tags and a list
 * of doctor recommendation strings. fromJSONObject fills it from JSON, and getJSONObject writes
 * the same keys back. The hasDocRecommends flag is derived during parsing from whether the
 * recommendations array had any entries. Both constructors first give the fields empty or fresh
 * defaults, and only then apply any arguments.
 */
package me.garsavio.Common.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClinicInfo implements Serializable {
    private static final String ASK_WELCOME_INFO = "ask_welcome_info";
    private static final String CLINIC_FREE_QUOTA_INFO = "clinic_free_quota_info";
    private static final String CLINIC_ICON = "clinic_icon";
    private static final String CLINIC_NAME = "clinic_name";
    private static final String CLINIC_NO = "clinic_no";
    private static final String DOCTOR_RECOMMENDS = "doctor_recommends";
    private static final String SYMPTOM_DESC_INFO = "symptom_desc_info";
    private static final String TAG_KEYWORDS = "tag_keywords";
    private static final long serialVersionUID = 1L;
    private String mAskWelcomeInfo;
    private String mClinicFreeQuotaInfo;
    private String mClinicIcon;
    /**
     * -1 marks a clinic built without an id, while fromJSONObject turns a missing clinic_no into
     * 0.
     */
    private int mClinicId = -1;
    private String mClinicName;
    private ArrayList<String> mDocRecommendsList;
    /**
     * Only fromJSONObject sets this, and both constructors leave it false with an empty
     * recommendation list.
     */
    private boolean mHasDocRecommends;
    private String mSymptonDescInfo;
    private ArrayList<KeywordTag> mTagKeywordsList;

    public ClinicInfo() {
        this.mClinicName = "";
        this.mClinicFreeQuotaInfo = "";
        this.mAskWelcomeInfo = "";
        this.mSymptonDescInfo = "";
        this.mClinicIcon = "";
        this.mTagKeywordsList = new ArrayList<>();
        this.mHasDocRecommends = false;
        this.mDocRecommendsList = new ArrayList<>();
    }

    /**
     * Resets the fields to their defaults, then applies the arguments. A null tag list keeps the
     * fresh empty list, but the string arguments are stored as given, null included. The
     * recommendation list stays empty.
     */
    public ClinicInfo(int clinicId, String clinicName, String clinicFreeQuotaInfo, String askWelcomeInfo, String symptomDescInfo, String clinicIcon, ArrayList<KeywordTag> tagKeywordsList) {
        this.mClinicId = -1;
        this.mClinicName = "";
        this.mClinicFreeQuotaInfo = "";
        this.mAskWelcomeInfo = "";
        this.mSymptonDescInfo = "";
        this.mClinicIcon = "";
        this.mTagKeywordsList = new ArrayList<>();
        this.mHasDocRecommends = false;
        this.mDocRecommendsList = new ArrayList<>();
        this.mClinicId = clinicId;
        this.mClinicName = clinicName;
        this.mClinicFreeQuotaInfo = clinicFreeQuotaInfo;
        this.mAskWelcomeInfo = askWelcomeInfo;
        this.mSymptonDescInfo = symptomDescInfo;
        if (tagKeywordsList != null) {
            this.mTagKeywordsList = tagKeywordsList;
        }
        this.mClinicIcon = clinicIcon;
    }

    /**
     * Scalar fields are read first with optInt and optString, which accept missing keys. The two
     * arrays are then read with getJSONArray, which throws if a key is absent or is not an array.
     * That exception is printed and this is returned anyway. So JSON without tag_keywords keeps
     * the scalars already read, while the tag list, the recommendation list and the flag keep
     * their previous values.
     */
    public ClinicInfo fromJSONObject(JSONObject json) {
        boolean hasRecommends = false;
        try {
            this.mClinicId = json.optInt(CLINIC_NO);
            this.mClinicName = json.optString(CLINIC_NAME);
            this.mClinicFreeQuotaInfo = json.optString(CLINIC_FREE_QUOTA_INFO);
            this.mAskWelcomeInfo = json.optString(ASK_WELCOME_INFO);
            this.mSymptonDescInfo = json.optString(SYMPTOM_DESC_INFO);
            this.mClinicIcon = json.optString(CLINIC_ICON);
            JSONArray tagArray = json.getJSONArray(TAG_KEYWORDS);
            this.mTagKeywordsList = new ArrayList<>();
            for (int i = 0; i < tagArray.length(); i++) {
                this.mTagKeywordsList.add(new KeywordTag().fromJSONObject(tagArray.getJSONObject(i)));
            }
            JSONArray adArray = json.getJSONArray(DOCTOR_RECOMMENDS);
            this.mDocRecommendsList = new ArrayList<>();
            for (int i = 0; i < adArray.length(); i++) {
                this.mDocRecommendsList.add(adArray.getString(i));
            }
            if (this.mDocRecommendsList.size() > 0) {
                hasRecommends = true;
            }
            this.mHasDocRecommends = hasRecommends;
            return this;
        } catch (JSONException e) {
            e.printStackTrace();
            return this;
        }
    }

    public String getAskWelcomeInfo() {
        return this.mAskWelcomeInfo;
    }

    public String getClinicFreeQuotaInfo() {
        return this.mClinicFreeQuotaInfo;
    }

    public String getClinicIcon() {
        return this.mClinicIcon;
    }

    public int getClinicId() {
        return this.mClinicId;
    }

    public String getClinicName() {
        return this.mClinicName;
    }

    public ArrayList<String> getDocRecommendsList() {
        return this.mDocRecommendsList;
    }

    /**
     * Writes the same keys fromJSONObject reads, with each list as an array in order. The flag is
     * not written, because parsing derives it again from doctor_recommends. On a JSONException the
     * partly filled object is returned.
     */
    public JSONObject getJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put(CLINIC_NO, this.mClinicId);
            result.put(CLINIC_NAME, this.mClinicName);
            result.put(CLINIC_FREE_QUOTA_INFO, this.mClinicFreeQuotaInfo);
            result.put(ASK_WELCOME_INFO, this.mAskWelcomeInfo);
            result.put(SYMPTOM_DESC_INFO, this.mSymptonDescInfo);
            result.put(CLINIC_ICON, this.mClinicIcon);
            JSONArray tagArray = new JSONArray();
            for (int i = 0; i < this.mTagKeywordsList.size(); i++) {
                tagArray.put(this.mTagKeywordsList.get(i).getJSONObject());
            }
            result.put(TAG_KEYWORDS, tagArray);
            JSONArray adArray = new JSONArray();
            for (int i = 0; i < this.mDocRecommendsList.size(); i++) {
                adArray.put(this.mDocRecommendsList.get(i));
            }
            result.put(DOCTOR_RECOMMENDS, adArray);
            return result;
        } catch (JSONException e) {
            return result;
        }
    }

    public String getSymptonDescInfo() {
        return this.mSymptonDescInfo;
    }

    public ArrayList<KeywordTag> getTagKeywordsList() {
        return this.mTagKeywordsList;
    }

    public boolean hasDocRecommends() {
        return this.mHasDocRecommends;
    }

    /**
     * Returns the text of getJSONObject, rebuilt on every call.
     */
    @Override
    public String toString() {
        return getJSONObject().toString();
    }
}
