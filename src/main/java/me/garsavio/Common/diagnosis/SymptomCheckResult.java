/*
 * Gathers the result of a symptom check from one JSONObject into three lists: similar problems as
 * SearchProblemItem, other symptoms as Integer values and possible diseases as Disease. The
 * constructor creates the lists empty, fromJSONObject fills them, and the getters hand out the
 * lists themselves, so a caller's changes show up in this object.
 */
package me.garsavio.Common.diagnosis;

import java.util.ArrayList;

import me.garsavio.Common.medical.search.SearchProblemItem;
import me.garsavio.G7Annotation.Json.JSONable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SymptomCheckResult implements JSONable {
    private ArrayList<Disease> mDiseases;
    private ArrayList<Integer> mOtherSymptoms;
    private ArrayList<SearchProblemItem> mProblemsList;

    public SymptomCheckResult() {
        this.mProblemsList = new ArrayList<SearchProblemItem>();
        this.mOtherSymptoms = new ArrayList<Integer>();
        this.mDiseases = new ArrayList<Disease>();
    }

    /**
     * Each of the three arrays is optional: a missing or non-array key is skipped and that list
     * keeps what it had. Items are appended, so calling this twice on one instance duplicates
     * them.
     */
    @Override
    public final Object fromJSONObject(JSONObject jsonObject) {
        int index;
        JSONArray jsonArray = jsonObject.optJSONArray("similar_problems");
        if (jsonArray != null) {
            index = 0;
            while (index < jsonArray.length()) {
                this.mProblemsList.add((SearchProblemItem) new SearchProblemItem().fromJSONObject(jsonArray.optJSONObject(index)));
                ++index;
            }
        }
        JSONArray jsonArray2 = jsonObject.optJSONArray("other_symptoms");
        if (jsonArray2 != null) {
            index = 0;
            while (index < jsonArray2.length()) {
                // optInt yields 0 for an element that is not a number, so [3, "x"] adds 3 and then
                // 0.
                this.mOtherSymptoms.add(Integer.valueOf(jsonArray2.optInt(index)));
                ++index;
            }
        }
        JSONArray jsonArray3 = jsonObject.optJSONArray("possible_diseases");
        if (jsonArray3 != null) {
            int index2 = 0;
            while (index2 < jsonArray3.length()) {
                Disease disease = (Disease) new Disease().fromJSONObject(jsonArray3.optJSONObject(index2));
                this.mDiseases.add(disease);
                ++index2;
            }
        }
        // Returns this, which callers cast back to the concrete type, as done with Disease above.
        return this;
    }

    public final ArrayList<Disease> getDiseases() {
        return this.mDiseases;
    }

    public final ArrayList<Integer> getOtherSymptoms() {
        return this.mOtherSymptoms;
    }

    public final ArrayList<SearchProblemItem> getProblemsList() {
        return this.mProblemsList;
    }

    @Override
    public final JSONObject toJSONObject() {
        return null;
    }

}
