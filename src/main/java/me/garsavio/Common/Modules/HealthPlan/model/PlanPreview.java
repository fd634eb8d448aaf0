/*
 * Holds the data for a plan preview screen as read from the server, with each field annotated with
 * its key. It carries the plan's id and type, its display texts and image, two int counters and a
 * nested author. The preview callback hands it to the tips activity's setupPreview, and the
 * subscribe click listener picks its target screen from getType.
 */
package me.garsavio.Common.Modules.HealthPlan.model;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public class PlanPreview extends JSONableObject {
    @PrefField(key = "author")
    private PlanPreviewAuthor mAuthor;
    @PrefField(key = "image")
    private String mImageUrl;
    @PrefField(key = "introduction")
    private String mIntroduction;
    @PrefField(key = "msg")
    private String mMessage;
    @PrefField(key = "id")
    private int mPlanId;
    @PrefField(key = "preview")
    private String mPreview;
    @PrefField(key = "tip_index")
    private int mTipIndex;
    @PrefField(key = "title")
    private String mTitle;
    @PrefField(key = "total")
    private int mTotal;
    @PrefField(key = "type")
    private String mType;

    /**
     * Author block read from the key "author", with its name, description and image URL as plain
     * strings.
     */
    public static final class PlanPreviewAuthor extends JSONableObject {
        @PrefField(key = "desc")
        private String mDescription;
        @PrefField(key = "image")
        private String mImageUrl;
        @PrefField(key = "name")
        private String mName;

        public final String getDescription() {
            return this.mDescription;
        }

        public final String getImageUrl() {
            return this.mImageUrl;
        }

        public final String getName() {
            return this.mName;
        }
    }

    public PlanPreviewAuthor getAuthor() {
        return this.mAuthor;
    }

    public String getImageUrl() {
        return this.mImageUrl;
    }

    public String getIntroduction() {
        return this.mIntroduction;
    }

    public String getMessage() {
        return this.mMessage;
    }

    public int getPlanId() {
        return this.mPlanId;
    }

    public String getPreview() {
        return this.mPreview;
    }

    public int getTipIndex() {
        return this.mTipIndex;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public int getTotal() {
        return this.mTotal;
    }

    /**
     * The subscribe click listener compares this value with fixed strings to choose which
     * subscribe screen to open.
     */
    public String getType() {
        return this.mType;
    }
}
