/*
 * Sends a GET for the rank list of a health program and parses the reply into a
 * HealthProgramRankResult tree. buildUrlQuery puts the program id in the path and the tip and
 * device ids in the query string. parseResponseString fills the result through fromJSONString, and
 * the nested RankChange, RankImage and RankItem objects are bound to their own PrefField keys.
 */
package me.garsavio.Common.request;

import android.content.Context;

import java.util.List;
import java.util.Locale;

import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * 健康计划排名
 */
public final class HealthProgramRankRequest extends BaseGetRequest {
    private Integer programId;
    private Integer tipId;
    private String deviceId;

    public HealthProgramRankRequest(int pid, int tipId, String deviceId, OperationCallback cb) {
        super(cb);
        this.programId = pid;
        this.tipId = tipId;
        this.deviceId = deviceId;
    }

    @Override
    public final String buildUrlQuery() {
        // Locale.US keeps the %d numbers in ASCII digits whatever the device locale. deviceId is
        // inserted as given, without URL encoding.
        return String.format(Locale.US, "/api/v4/health_program/%d/rank_list/?tip_id=%d&device_id=%s", this.programId, this.tipId, this.deviceId);
    }

    @Override
    protected final OperationResult parseResponseString(Context context, String response) {
        HealthProgramRankResult result = new HealthProgramRankResult();
        // The object returned by fromJSONString, not the local result variable, is what gets
        // wrapped.
        return new OperationResult(result.fromJSONString(response));
    }

    public static final class RankChange extends JSONableObject {
        @PrefField(key = "change")
        public Integer change;

        @PrefField(key = "msg")
        public String msg;
    }

    public static final class RankImage extends JSONableObject {
        @PrefField(key = "has_image")
        public boolean hasImage = false;

        @PrefField(key = "pre_image")
        public String preImageUrl;

        @PrefField(key = "after_image")
        public String postImageUrl;
    }

    public static final class RankItem extends JSONableObject {

        /**
         * Has no PrefField key, unlike the other fields, so it is not bound to the reply and stays
         * false until code sets it.
         */
        public boolean isMe = false;

        @PrefField(key = "rank")
        public Integer rank;

        @PrefField(key = "nickname")
        public String nickname;

        @PrefField(key = "image")
        public String iconUrl;

        @PrefField(key = "lose_weight")
        public String lostWeight;
    }

    public static final class HealthProgramRankResult extends JSONableObject {
        /**
         * Not annotated and not final, so they are not read from the reply and any code can
         * reassign them.
         */
        public static String TYPE_NORMAL = "normal";
        public static String TYPE_FINAL = "final";
        @PrefField(key = "rank")
        public Integer rank;
        @PrefField(key = "rank_change")
        public RankChange rankChange;
        @PrefField(key = "rank_list")
        public List<RankItem> rankList;
        @PrefField(key = "rank_title")
        public String rankTitle;
        @PrefField(key = "show_msg")
        public String showMsg;
        @PrefField(key = "image")
        public RankImage image;
        @PrefField(key = "type")
        public String type;
    }
}
