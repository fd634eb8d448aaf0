package me.garsavio.Common.medical.search;

import me.garsavio.G7Annotation.Binding.PrefField;

/**
 * A disease, drug or checkup description section: the item's id and a short text.
 */
public class SearchResultItem extends SearchSection {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "id")
    private String mItemId;
    @PrefField(key = "desc")
    private String mItemDesc;

    public String getItemId() {
        return mItemId;
    }

    public String getItemDesc() {
        return mItemDesc;
    }
}
