package me.garsavio.Common.medical.search;

import me.garsavio.G7Annotation.Binding.PrefField;

/**
 * A section that carries the keyword to look nearby doctors up with.
 */
public class SearchKeywordItem extends SearchSection {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "keyword")
    private String mKeyword;

    public String getKeyword() {
        return mKeyword;
    }
}
