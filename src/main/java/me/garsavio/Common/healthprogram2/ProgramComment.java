/*
 * Holds one comment on a health program tip: commentator, content, time string, whether it comes
 * from a doctor along with that doctor's avatar URL, and the comment, new comment, program and tip
 * ids. Every field carries a @PrefField key and the class has only getters, so within this class
 * nothing but the constructor writes a field.
 */
package me.garsavio.Common.healthprogram2;

import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;

public final class ProgramComment extends JSONableObject {
    private static final long serialVersionUID = 5182633555238016565L;
    @PrefField(key = "commentator")
    private String mCommentator;
    @PrefField(key = "content")
    private String mContent;
    @PrefField(key = "is_doc")
    private boolean mIsDoc;
    @PrefField(key = "time_str")
    private String mTimeStr;
    @PrefField(key = "doc_avatar_url")
    private String mDocAvatarUrl;
    @PrefField(key = "new_comment_id")
    private int mNewCommentId;
    @PrefField(key = "program_id")
    private int mProgramId;
    @PrefField(key = "tip_id")
    private int mTipId;
    @PrefField(key = "comment_id")
    private int mCommentId;

    public ProgramComment() {
        // Sets the value an int field already holds by default, so a fresh instance reports
        // comment id 0.
        this.mCommentId = 0;
    }

    public final int getCommentId() {
        return this.mCommentId;
    }

    public final String getCommentator() {
        return this.mCommentator;
    }

    public final String getContent() {
        return this.mContent;
    }

    public final String getDocAvatarUrl() {
        return this.mDocAvatarUrl;
    }

    public final boolean getIsDoc() {
        return this.mIsDoc;
    }

    public final int getNewCommentId() {
        return this.mNewCommentId;
    }

    public final int getProgramId() {
        return this.mProgramId;
    }

    public final String getTimeStr() {
        return this.mTimeStr;
    }

    public final int getTipId() {
        return this.mTipId;
    }
}
