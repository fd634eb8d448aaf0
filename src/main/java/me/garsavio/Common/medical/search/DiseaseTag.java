package me.garsavio.Common.medical.search;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * A predicted disease: how many problems named it and the share of them.
 */
public class DiseaseTag extends JSONableObject {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "id")
    private String mDiseaseId;

    @PrefField(key = "name")
    private String mDiseaseName;

    @PrefField(key = "type")
    private String mDiseaseType;

    @PrefField(key = "count")
    private int mCount;

    @PrefField(key = "rate")
    private double mRate;

    public DiseaseTag() {
    }

    public String getDiseaseId() {
        return mDiseaseId;
    }

    public String getDiseaseName() {
        return mDiseaseName;
    }

    public String getDiseaseType() {
        return mDiseaseType;
    }

    public int getCount() {
        return mCount;
    }

    public double getRate() {
        return mRate;
    }
}
