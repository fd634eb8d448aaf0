package me.garsavio.Common.medical.search;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * A treatment (drug, checkup, ...) named for the query.
 */
public class TreatInfoItem extends JSONableObject {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "id")
    private String mTreatId;

    @PrefField(key = "name")
    private String mTreatName;

    @PrefField(key = "type")
    private String mType;

    @PrefField(key = "info")
    private String mInfomation;

    public TreatInfoItem() {
    }

    public String getTreatId() {
        return mTreatId;
    }

    public String getTreatName() {
        return mTreatName;
    }

    public String getType() {
        return mType;
    }

    public String getInfomation() {
        return mInfomation;
    }
}
