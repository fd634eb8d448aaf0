package me.garsavio.Common.medical.search;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * A drug or disease term linked from the query.
 */
public class TermLinkItem extends JSONableObject {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "id")
    private String mTermId;

    @PrefField(key = "name")
    private String mTermName;

    @PrefField(key = "type")
    private String mTermType;

    public TermLinkItem() {
    }

    public String getTermId() {
        return mTermId;
    }

    public String getTermName() {
        return mTermName;
    }

    public String getTermType() {
        return mTermType;
    }
}
