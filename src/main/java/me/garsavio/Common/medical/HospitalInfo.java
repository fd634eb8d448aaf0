/*
 * Mutable name-and-address pair for a hospital with final getters and setters and no checks.
 * Unlike the other models in this package, it declares no serialVersionUID.
 */
package me.garsavio.Common.medical;

import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;

public final class HospitalInfo extends JSONableObject {

    @PrefField(key = "address")
    private String mHospitalAddr;

    @PrefField(key = "name")
    private String mHospitalName;

    public final String getHospitalAddr() {
        return this.mHospitalAddr;
    }

    public final String getHospitalName() {
        return this.mHospitalName;
    }

    public final void setHospitalAddr(String value) {
        this.mHospitalAddr = value;
    }

    public final void setHospitalName(String value) {
        this.mHospitalName = value;
    }
}
