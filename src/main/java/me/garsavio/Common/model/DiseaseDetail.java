/*
 * Holds the full detail of one disease and fills it from a JSON object in fromJSONObject, the only
 * method with logic; everything else is a plain getter or setter. Parsing makes two passes over
 * the same object. The first pass reads one set of keys into every field, with missing keys
 * becoming empty strings. The second pass reads alternative keys such as introduct and
 * cause_detail and overwrites a field only when that key holds non-blank text, so responses in
 * either layout fill the same fields. Departments are split into a list, and a nested channel
 * object sets the channel fields and flag.
 */
package me.garsavio.Common.model;

import android.text.TextUtils;

import java.util.ArrayList;

import me.garsavio.G7Annotation.Json.JSONable;

import org.json.JSONObject;

public final class DiseaseDetail implements JSONable
{
    private String mAlias;
    private String mAttention;
    private String mChannelInfoName;
    /**
     * Starts at -1 and keeps it only when the JSON has no info_channel object; once that object is
     * present, a missing info_channel_id becomes 0 through optInt.
     */
    private int mChannelInfoId = -1;
    private String mChannelInfoType;
    private ArrayList<String> mDepartmentsList;
    private String mDescription;
    private String mDifferent;
    private String mDiseaseId;
    private String mDiseaseName;
    private String mDrugsList;
    private String mEtiology;
    private String mExamination;
    private String mFood;
    /**
     * Becomes true only when info_channel is present and is a JSON object; a string or null value
     * there leaves it false.
     */
    private boolean mHasChannelInfo;
    private String mLevel2DiseaseList;
    private String mPreventation;
    private String mSymptomDescription;
    private String mSyndrome;
    private String mTreatment;

    @Override
    public final Object fromJSONObject(JSONObject json)
    {
        // First pass: every value is trimmed, and a missing key becomes an empty string, so these
        // fields are never null after parsing.
        setDescription(json.optString("description", "").trim());
        setSymptomDescription(json.optString("symptom_description", "").trim());
        setFood(json.optString("food", "").trim());
        setAttention(json.optString("attention", "").trim());

        // The specialty string becomes the department list; trimming first keeps a leading or
        // trailing separator from creating an empty entry.
        String value = json.optString("specialty", "").trim();

        if (!TextUtils.isEmpty(value))
        {
            // Departments are separated by '|', falling back to spaces
            String[] departments = value.split("\\|");
            // When there is no '|', the split returns the whole string as one element, so spaces
            // are tried instead: "A|B" gives [A, B], and "A B" gives [A, B] on the second split.
            // Doubled spaces, as in "A  B", leave an empty entry between them.
            if (departments.length == 1) {
                departments = value.split(" ");
            }

            ArrayList<String> departmentList = new ArrayList<String>();
            int n = departments.length;
            for (int i = 0; i < n; i++) {
                departmentList.add(departments[i].trim());
            }

            setDepartmentsList(departmentList);
        } else {
            // Blank specialty still yields an empty list, so the department list is non-null after
            // any parse.
            setDepartmentsList(new ArrayList<String>());
        }

        setTreatment(json.optString("cure", "").trim());

        setName(json.optString("name", "").trim());
        // optString without a fallback returns an empty string for a missing key in org.json, so
        // trim never sees null here.
        setEtiology(json.optString("etiology").trim());
        setExamination(json.optString("test", "").trim());
        setPreventation(json.optString("prevention", "").trim());
        setLevel2DiseaseList(json.optString("levelIIs", "").trim());
        setDrugsList(json.optString("medications", "").trim());

        // optJSONObject returns null when the value is not an object, which the null check below
        // turns into "no channel info".
        if (json.has("info_channel")) {
            JSONObject channelJson = json.optJSONObject("info_channel");
            if (channelJson != null)
            {
                setChannelInfoId(channelJson.optInt("info_channel_id"));
                setChanelInfoName(channelJson.optString("info_channel_name", "").trim());
                setChannelInfoType(channelJson.optString("info_channel_type", "").trim());

                this.mHasChannelInfo = true;
            }
        }

        // The id is accepted only if it reads as a positive integer, but it is stored in its
        // string form: 12 gives "12", while 0, a missing id or non-numeric text gives -1 or less
        // and leaves mDiseaseId unchanged.
        if (json.optInt("id", -1) > 0) {
            setDiseaseId(json.optString("id", ""));
        }

        // Second pass: each alternative key replaces the first-pass value only when non-blank. For
        // example, description "" with introduct "Flu" yields "Flu", and when both are set the
        // alternative key wins.
        value = json.optString("name", "").trim();
        if (!TextUtils.isEmpty(value)) {
            setName(value);
        }
        value = json.optString("introduct", "").trim();

        if (!TextUtils.isEmpty(value)) {
            setDescription(value);
        }

        value = json.optString("cause_detail", "").trim();
        if (!TextUtils.isEmpty(value)) {
            setEtiology(value);
        }

        value = json.optString("symptom_desc", "").trim();
        if (!TextUtils.isEmpty(value)) {
            setSymptomDescription(value);
        }

        value = json.optString("food_desc", "").trim();
        if (!TextUtils.isEmpty(value)) {
            setFood(value);
        }

        value = json.optString("prevent", "").trim();
        if (!TextUtils.isEmpty(value)) {
            setPreventation(value);
        }

        value = json.optString("drug_desc", "").trim();
        if (!TextUtils.isEmpty(value)) {
            // drug_desc overrides the value taken from cure, and checkup_desc below overrides the
            // value from test, so treatment and examination can come from either key.
            setTreatment(value);
        }

        value = json.optString("checkup_desc", "").trim();
        if (!TextUtils.isEmpty(value)) {
            setExamination(value);
        }

        // These three are set unconditionally and have no alternative key, so an absent key always
        // leaves an empty string.
        setAlias(json.optString("alias", "").trim());
        setSyndrome(json.optString("syn_desc", "").trim());
        setDifferent(json.optString("diff_desc", "").trim());

        // Returns the same instance, which has been changed in place; parsing a second object over
        // it keeps any field the second object leaves alone, such as the id or the channel info.
        return this;
    }

    public final String getAlias()
    {
        return this.mAlias;
    }

    public final String getAttention()
    {
        return this.mAttention;
    }

    public final int getChannelInfoId()
    {
        return this.mChannelInfoId;
    }

    public final String getChannelInfoName()
    {
        return this.mChannelInfoName;
    }

    public final String getChannelInfoType()
    {
        return this.mChannelInfoType;
    }

    public final ArrayList<String> getDepartmentsList()
    {
        return this.mDepartmentsList;
    }

    public final String getDescription()
    {
        return this.mDescription;
    }

    public final String getDifferent()
    {
        return this.mDifferent;
    }

    public final String getDiseaseId()
    {
        return this.mDiseaseId;
    }

    public final String getDrugsList()
    {
        return this.mDrugsList;
    }

    public final String getEtiology()
    {
        return this.mEtiology;
    }

    public final String getExamination()
    {
        return this.mExamination;
    }

    public final String getFood()
    {
        return this.mFood;
    }

    public final boolean getHasChannelInfo()
    {
        return this.mHasChannelInfo;
    }

    public final String getLevel2DiseaseList()
    {
        return this.mLevel2DiseaseList;
    }

    public final String getName()
    {
        return this.mDiseaseName;
    }

    public final String getPreventation()
    {
        return this.mPreventation;
    }

    public final String getSymptomDescription()
    {
        return this.mSymptomDescription;
    }

    public final String getSyndrome()
    {
        return this.mSyndrome;
    }

    public final String getTreatment()
    {
        return this.mTreatment;
    }

    public final void setAlias(String s)
    {
        this.mAlias = s;
    }

    public final void setAttention(String s)
    {
        this.mAttention = s;
    }

    public final void setChanelInfoName(String s)
    {
        this.mChannelInfoName = s;
    }

    public final void setChannelInfoId(int n)
    {
        this.mChannelInfoId = n;
    }

    public final void setChannelInfoType(String s)
    {
        this.mChannelInfoType = s;
    }

    /**
     * Stores the caller's list reference itself, and the getter hands back that same list, so
     * changes on either side are shared.
     */
    public final void setDepartmentsList(ArrayList<String> arraylist)
    {
        this.mDepartmentsList = arraylist;
    }

    public final void setDescription(String s)
    {
        this.mDescription = s;
    }

    public final void setDifferent(String s)
    {
        this.mDifferent = s;
    }

    public final void setDiseaseId(String s)
    {
        this.mDiseaseId = s;
    }

    public final void setDrugsList(String s)
    {
        this.mDrugsList = s;
    }

    public final void setEtiology(String s)
    {
        this.mEtiology = s;
    }

    public final void setExamination(String s)
    {
        this.mExamination = s;
    }

    public final void setFood(String s)
    {
        this.mFood = s;
    }

    public final void setHasChannelInfo(boolean flag)
    {
        this.mHasChannelInfo = flag;
    }

    public final void setLevel2DiseaseList(String s)
    {
        this.mLevel2DiseaseList = s;
    }

    public final void setName(String s)
    {
        this.mDiseaseName = s;
    }

    public final void setPreventation(String s)
    {
        this.mPreventation = s;
    }

    public final void setSymptomDescription(String s)
    {
        this.mSymptomDescription = s;
    }

    public final void setSyndrome(String s)
    {
        this.mSyndrome = s;
    }

    public final void setTreatment(String s)
    {
        this.mTreatment = s;
    }

    @Override
    public final JSONObject toJSONObject()
    {
        return null;
    }

    /**
     * Integer unit-type codes exposed for other code; nothing in this class reads them.
     */
    public static final int DISEASE_UNIT_SEARCH = 7;
    public static final int DISEASE_UNIT_CHANNEL = 5;
    public static final int DISEASE_UNIT_EXPANDABLE = 0;
    public static final int DISEASE_UNIT_LEVEL2 = 4;
    public static final int DISEASE_UNIT_IMAGE = 6;
}
