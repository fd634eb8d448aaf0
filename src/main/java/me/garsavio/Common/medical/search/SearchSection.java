package me.garsavio.Common.medical.search;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * One section of a search reply: its "type" (DISEASE_PREDICT, SIMILAR_PRO, ...) and title.
 */
public class SearchSection extends JSONableObject {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "type")
    protected String mResultType;
    @PrefField(key = "title")
    protected String mTitle;

    public String getResultType() {
        return mResultType;
    }

    public String getTitle() {
        return mTitle;
    }
}
