/*
 * Fetches a health program's subscriber details by GET. It returns a fresh ProgramSubscribeInfo
 * from prepareResultObject, whose PrefField keys map image, nickname, sex, weight and birthday
 * from the reply.
 */
package me.garsavio.Common.request;

import java.util.Locale;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.Common.net.HttpOperation.OperationCallback;

public final class ProgramSubscribeInfoRequest extends BaseGetRequest {

    private int programId;

    @Override
    protected final JSONableObject prepareResultObject() {
        return new ProgramSubscribeInfo();
    }

    public ProgramSubscribeInfoRequest(int programId, OperationCallback callback) {
        super(callback);
        this.programId = programId;
    }

    @Override
    public final String buildUrlQuery() {
        // programId 3 gives /api/v4/health_program/3/subscribe_info/, and Locale.US keeps the
        // digits ASCII.
        return String.format(Locale.US, "/api/v4/health_program/%d/subscribe_info/", this.programId);
    }

    /**
     * Every field is a String, including weight and birthday, so any numeric or date handling is
     * left to the caller.
     */
    public static final class ProgramSubscribeInfo extends JSONableObject {
        @PrefField(key = "image")
        public String image;

        @PrefField(key = "nickname")
        public String nickname;

        @PrefField(key = "sex")
        public String sex;

        @PrefField(key = "weight")
        public String weight;

        @PrefField(key = "birthday")
        public String birthday;
    }
}
