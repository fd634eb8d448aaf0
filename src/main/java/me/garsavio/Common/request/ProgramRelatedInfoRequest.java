/*
 * Fetches a health program's related info by GET. Instead of parsing the reply itself, it supplies
 * a RelatedInfo object through prepareResultObject, whose PrefField keys name the JSON fields,
 * with the share content and images nested under share_info.
 */
package me.garsavio.Common.request;

import java.util.Locale;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.Common.net.HttpOperation.OperationCallback;

public final class ProgramRelatedInfoRequest extends BaseGetRequest {

    @Override
    protected final JSONableObject prepareResultObject() {
        return new RelatedInfo();
    }

    private Integer programId;

    public ProgramRelatedInfoRequest(Integer programId, OperationCallback callback) {
        super(callback);
        this.programId = programId;
    }

    @Override
    public final String buildUrlQuery() {
        // Id 5 gives /api/v4/health_program/5/related_info/; a null programId formats as the text
        // null, and Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "/api/v4/health_program/%d/related_info/", programId);
    }

    public static final class RelatedInfo extends JSONableObject {
        @PrefField(key = "share_info")
        public ShareInfo shareInfo;
    }

    public static final class ShareInfo extends JSONableObject {
        @PrefField(key = "content")
        public String content;

        @PrefField(key = "image")
        public String image;

        @PrefField(key = "min_image")
        public String minImage;
    }
}
