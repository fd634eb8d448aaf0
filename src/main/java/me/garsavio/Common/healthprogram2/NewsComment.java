/*
 * Holds one comment on a news item: comment id, new comment id, news id, content and a masked IP
 * string, each tagged with a @PrefField key. Unlike ProgramComment the class is not final, and it
 * offers only getters.
 */
package me.garsavio.Common.healthprogram2;

import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;

public class NewsComment extends JSONableObject {
    private static final long serialVersionUID = -6173813700301840217L;

    @PrefField(key = "comment_id")
    private int mCommentId;
    @PrefField(key = "content")
    private String mContent;
    @PrefField(key = "mask_ip")
    private String mMaskIp;
    @PrefField(key = "new_comment_id")
    private int mNewCommentId;
    @PrefField(key = "news_id")
    private int mNewsId;

    public int getCommentId() {
        return this.mCommentId;
    }

    public String getContent() {
        return this.mContent;
    }

    public String getMaskIp() {
        return this.mMaskIp;
    }

    public int getNewCommentId() {
        return this.mNewCommentId;
    }

    public int getNewsId() {
        return this.mNewsId;
    }

}
