package me.garsavio.Common.medical.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * A section holding a list: each object of its "list" array becomes an item of the seed's class,
 * e.g. {"type": "TERM_LINK", "title": "...", "list": [{...}, {...}]} with a TermLinkItem seed.
 */
public class SearchListSection<T extends JSONableObject> extends SearchSection {
    private static final long serialVersionUID = 1L;

    private T mSeed;
    private List<T> mSubResultList = new ArrayList<T>();

    public SearchListSection() {
    }

    /**
     * The item class to fill; set it before fromJSONObject.
     */
    public void setSeed(T seed) {
        // Only the seed's class is used, and it needs a public no-argument constructor. The seed
        // itself is never filled.
        mSeed = seed;
    }

    public List<T> getSubResultList() {
        return mSubResultList;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object fromJSONObject(JSONObject json) {
        super.fromJSONObject(json);
        JSONArray list = json == null ? null : json.optJSONArray("list");
        // Without a seed the list is skipped and only the type and title are read.
        if (list == null || mSeed == null) {
            return this;
        }
        // Items are appended, so parsing twice doubles the list.
        for (int i = 0; i < list.length(); i++) {
            JSONObject itemJson = list.optJSONObject(i);
            // Entries that are not objects are skipped.
            if (itemJson == null) {
                continue;
            }
            try {
                // When the class cannot be created, that item is dropped and the loop goes on.
                T item = (T) mSeed.getClass().newInstance();
                item.fromJSONObject(itemJson);
                mSubResultList.add(item);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}
