package me.garsavio.Common.medical.search;

import me.garsavio.G7Annotation.Binding.PrefField;

/**
 * A disease, drug or checkup description section: the item id and its text.
 */
public class SearchResultItem extends SearchSection {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "id")
    private String mItemId;

    @PrefField(key = "desc")
    private String mItemDesc;

    public SearchResultItem() {
    }

    public String getItemId() {
        return mItemId;
    }

    public String getItemDesc() {
        return mItemDesc;
    }
}
