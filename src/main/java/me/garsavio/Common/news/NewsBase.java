/*
 * Abstract base for news models. Subclasses supply cloneFromJSONObject, and toString prints the
 * JSON form returned by toJSONObject.
 */
package me.garsavio.Common.news;

import me.garsavio.G7Annotation.Json.JSONableObject;

import org.json.JSONObject;

public abstract class NewsBase extends JSONableObject {

    public abstract NewsBase cloneFromJSONObject(JSONObject obj);

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
