package me.garsavio.Common.medical.search;

import me.garsavio.G7Annotation.Binding.PrefField;

/**
 * A section that links one web tool: its title and page url.
 */
public class PediaToolItem extends SearchSection {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
