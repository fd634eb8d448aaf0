package me.garsavio.G7Annotation.Json;

import org.json.JSONObject;

/**
 * An object that reads itself from and writes itself to JSON.
 */
public interface JSONable {
    /**
     * Returns the filled object; JSONableObject returns itself.
     */
    Object fromJSONObject(JSONObject json);

    JSONObject toJSONObject();
}
