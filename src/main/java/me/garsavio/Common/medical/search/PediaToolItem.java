package me.garsavio.Common.medical.search;

import me.garsavio.G7Annotation.Binding.PrefField;

/**
 * A health tool (a web page) offered for the query.
 */
public class PediaToolItem extends SearchSection {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "url")
    private String mUrl;

    public PediaToolItem() {
    }

    public String getUrl() {
        return mUrl;
    }
}
