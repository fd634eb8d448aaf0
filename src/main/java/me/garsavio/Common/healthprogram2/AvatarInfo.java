/*
 * Holds a single avatar URL tagged with the @PrefField key "avatar_url"; it offers a getter and no
 * setter.
 */
package me.garsavio.Common.healthprogram2;

import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;

public final class AvatarInfo extends JSONableObject {
    private static final long serialVersionUID = -2712057306305873646L;
    @PrefField(key = "avatar_url")
    private String mAvatarUrl;

    public final String getAvatarUrl() {
        return this.mAvatarUrl;
    }

}
