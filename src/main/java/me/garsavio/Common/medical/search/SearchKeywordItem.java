package me.garsavio.Common.medical.search;

import me.garsavio.G7Annotation.Binding.PrefField;

/**
 * Offers a nearby-doctor search for the keyword.
 */
public class SearchKeywordItem extends SearchSection {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "keyword")
    private String mKeyword;

    public SearchKeywordItem() {
    }

    public String getKeyword() {
        return mKeyword;
    }
}
