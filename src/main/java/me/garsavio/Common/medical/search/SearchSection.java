package me.garsavio.Common.medical.search;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * One section of a search reply. Its "type" (DISEASE_PREDICT, TERM_LINK, DRUG_DESC, ...) tells
 * which subclass it is and how the result page shows it.
 */
public class SearchSection extends JSONableObject {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "type")
    private String mResultType = "";

    @PrefField(key = "title")
    private String mTitle = "";

    public SearchSection() {
    }

    public String getResultType() {
        return mResultType;
    }

    public String getTitle() {
        return mTitle;
    }
}
