/*
 * Read-only reference entry holding an id, a title and a URL, all strings tagged with @PrefField
 * keys. toString returns the title, so printing an entry shows its title, or null when no title is
 * set.
 */
package me.garsavio.Common.medical;

import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;

public class PediaEntry extends JSONableObject {

    private static final long serialVersionUID = 7621591987538489553L;

    @PrefField(key = "id")
    private String mPediaId;

    @PrefField(key = "title")
    private String mPediaTitle;

    @PrefField(key = "url")
    private String mPediaUrl;

    public String getPediaId() {
        return this.mPediaId;
    }

    public String getPediaTitle() {
        return this.mPediaTitle;
    }

    public String getPediaUrl() {
        return this.mPediaUrl;
    }

    @Override
    public String toString() {
        return this.mPediaTitle;
    }
}
