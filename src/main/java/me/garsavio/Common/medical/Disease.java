/*
 * Holds one disease entry as an identifier and a name, both read-only here. toString returns the
 * name, so string conversion shows the name and gives null when no name was set.
 */
package me.garsavio.Common.medical;

import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;

public class Disease extends JSONableObject {

    private static final long serialVersionUID = -4199353403851145276L;

    @PrefField(key = "id")
    private String mDiseaseId;

    @PrefField(key = "name")
    private String mDiseaseName;

    public String getDiseaseId() {
        return this.mDiseaseId;
    }

    public String getDiseaseName() {
        return this.mDiseaseName;
    }

    @Override
    public String toString() {
        return this.mDiseaseName;
    }
}
