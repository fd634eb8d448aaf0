/*
 * Parses a JSON response string into this object through fromJSONString, which fills coinTask from
 * the gold_task key.
 */
package me.garsavio.Common.Modules.CoinModule;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public final class CoinTaskResponse
extends JSONableObject {
    @PrefField(key="gold_task")
    public CoinTask coinTask;

    public final void handleResponseString(String response) {
        this.fromJSONString(response);
        if (this.coinTask == null) {
        }
    }
}
