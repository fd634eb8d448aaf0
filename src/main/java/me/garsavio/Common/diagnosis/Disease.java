/*
 * Holds one disease entry of a symptom check: description, id, name and a double possibility, each
 * field tagged with a @PrefField key. SymptomCheckResult creates instances through new
 * Disease().fromJSONObject(...), the method inherited from JSONableObject, and the getters and
 * setters only read and write the fields.
 */
package me.garsavio.Common.diagnosis;

import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;

public final class Disease extends JSONableObject {
    private static final long serialVersionUID = -9080572006991579766L;

    @PrefField(key = "desc")
    private String mDescription;
    @PrefField(key = "id")
    private String mDiseaseId;
    @PrefField(key = "name")
    private String mDiseaseName;
    /**
     * Tagged with the key "confidence" although the field and its accessors are named possibility;
     * no range is enforced on the value here.
     */
    @PrefField(key = "confidence")
    private double mPossibility;

    public final String getDescription() {
        return this.mDescription;
    }

    public final String getDiseaseId() {
        return this.mDiseaseId;
    }

    public final String getDiseaseName() {
        return this.mDiseaseName;
    }

    public final double getPossibility() {
        return this.mPossibility;
    }

    public final void setDescription(String description) {
        this.mDescription = description;
    }

    public final void setDiseaseId(String diseaseId) {
        this.mDiseaseId = diseaseId;
    }

    public final void setDiseaseName(String diseaseName) {
        this.mDiseaseName = diseaseName;
    }

    public final void setPossibility(double possibility) {
        this.mPossibility = possibility;
    }

}
