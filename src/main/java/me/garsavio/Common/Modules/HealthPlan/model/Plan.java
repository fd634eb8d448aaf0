/*
 * Holds the data for one health plan as it arrives from the server: its numeric id, a type string
 * and its list of tips, each field annotated with the key it is read under. The nested PlanTip
 * carries a tip's id, title, message, image, desc value and an int date, which the tips fragment's
 * comparator sorts on.
 */
package me.garsavio.Common.Modules.HealthPlan.model;

import java.util.ArrayList;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public final class Plan extends JSONableObject {
    @PrefField(key = "id")
    private int mPlanId;
    @PrefField(key = "type")
    private String mPlanType;
    @PrefField(key = "tip_list")
    private ArrayList<PlanTip> mTipList;

    /**
     * Tips are drawn by PlanTipCell and opened by their id through TipItemClickListener.
     */
    public static class PlanTip extends JSONableObject {
        @PrefField(key = "date")
        private int mDate;
        @PrefField(key = "desc")
        private int mDesc;
        @PrefField(key = "image")
        private String mImage;
        @PrefField(key = "msg")
        private String mMessage;
        @PrefField(key = "id")
        private int mTipId;
        @PrefField(key = "title")
        private String mTitle;

        public int getDate() {
            return this.mDate;
        }

        public int getDesc() {
            return this.mDesc;
        }

        public String getImage() {
            return this.mImage;
        }

        public String getMessage() {
            return this.mMessage;
        }

        public int getTipId() {
            return this.mTipId;
        }

        public String getTitle() {
            return this.mTitle;
        }
    }

    public final int getPlanId() {
        return this.mPlanId;
    }

    public final String getPlanType() {
        return this.mPlanType;
    }

    public final ArrayList<PlanTip> getTipList() {
        return this.mTipList;
    }
}
