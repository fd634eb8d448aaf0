/*
 * Posts a request for a share link and image for the user's rank in a health program. The program
 * id goes in the path, and the device id, tip id, share_compare and type go in the post data.
 * prepareResultObject gives the base class an empty ShareRankResult bound to share_link and
 * share_image.
 */
package me.garsavio.Common.request;

import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public final class ShareRankRequest extends BasePostRequest {
    Integer programId;
    String deviceId;
    String tipId;
    Integer shareCompare;
    String type;

    /**
     * Static but not final, so any code can reassign them; this class does not read them.
     */
    public static String TYPE_NORMAL = "normal";
    public static String TYPE_FINAL = "final";

    public ShareRankRequest(int pid, String deviceId, String tipId, int shareCompare, String type, OperationCallback cb) {
        super(cb);
        this.programId = pid;
        this.deviceId = deviceId;
        this.tipId = tipId;
        this.shareCompare = shareCompare;
        this.type = type;
    }

    @Override
    public final String buildUrlQuery() {
        return String.format("/api/v4/health_program/%s/share_rank/", this.programId);
    }

    @Override
    protected final JSONableObject prepareResultObject() {
        return new ShareRankResult();
    }

    @Override
    protected final String[] getPostData() {
        // shareCompare is boxed from an int in the constructor, so toString() cannot meet null.
        return new String[] {
                "device_id", this.deviceId,
                "tip_id", this.tipId,
                "share_compare", this.shareCompare.toString(),
                "type", this.type
        };
    }

    public static final class ShareRankResult extends JSONableObject {
        @PrefField(key = "share_link")
        public String shareLink;

        @PrefField(key = "share_image")
        public String shareImage;
    }
}
