package me.garsavio.Common.medical.search;

import org.json.JSONArray;
import org.json.JSONObject;

import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * Reads a list section: its type and title, and each entry of its "list" array as a new object of
 * the seed's class.
 */
public class ItemParser {
    private JSONableObject mSeed;

    public void setSeed(JSONableObject seed) {
        mSeed = seed;
    }

    public Object fromJSONObject(JSONObject json) {
        SearchListSection<Object> section = new SearchListSection<Object>();
        section.fromJSONObject(json);
        JSONArray list = json.optJSONArray("list");
        if (list != null && mSeed != null) {
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONableObject item = mSeed.getClass().newInstance();
                    section.getSubResultList().add(item.fromJSONObject(list.optJSONObject(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return section;
    }
}
