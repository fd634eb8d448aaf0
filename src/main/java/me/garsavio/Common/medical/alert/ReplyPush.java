package me.garsavio.Common.medical.alert;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * A doctor's reply to one of the user's problems.
 */
public final class ReplyPush extends JSONableObject {
    @PrefField(key = "problem_id")
    private int mProblemId;
    @PrefField(key = "content_id")
    private int mContentId;
    @PrefField(key = "title")
    private String mTitle;

    public int getProblemId() {
        return mProblemId;
    }

    public int getContentId() {
        return mContentId;
    }

    public String getTitle() {
        return mTitle;
    }
}
