/*
 * Mutable profile of a doctor: id, name, title, image, clinic, hospital and level title, each with
 * a plain getter, a plain setter and a @PrefField key. The class and every accessor are final, so
 * no subclass can change how these values are read or stored.
 */
package me.garsavio.Common.medical;

import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;

public final class DoctorProfile extends JSONableObject {

    private static final long serialVersionUID = 2853135830276445373L;

    @PrefField(key = "clinic")
    private String mClinicName;

    @PrefField(key = "id")
    private String mDoctorId;

    @PrefField(defValue = "", key = "image")
    private String mDoctorImage;

    @PrefField(defValue = "", key = "name")
    private String mDoctorName;

    @PrefField(defValue = "", key = "title")
    private String mDoctorTitle;

    @PrefField(key = "hospital")
    private String mHospitalName;

    @PrefField(key = "level_title")
    private String mLevelTitle;

    public final String getClinicName() {
        return this.mClinicName;
    }

    public final String getDoctorId() {
        return this.mDoctorId;
    }

    public final String getDoctorImage() {
        return this.mDoctorImage;
    }

    public final String getDoctorName() {
        return this.mDoctorName;
    }

    public final String getDoctorTitle() {
        return this.mDoctorTitle;
    }

    public final String getHospitalName() {
        return this.mHospitalName;
    }

    public final String getLevelTitle() {
        return this.mLevelTitle;
    }

    /**
     * Each setter stores the value as given, with no null or empty check, so passing null clears
     * the field.
     */
    public final void setClinicName(String value) {
        this.mClinicName = value;
    }

    public final void setDoctorId(String value) {
        this.mDoctorId = value;
    }

    public final void setDoctorImage(String value) {
        this.mDoctorImage = value;
    }

    public final void setDoctorName(String value) {
        this.mDoctorName = value;
    }

    public final void setDoctorTitle(String value) {
        this.mDoctorTitle = value;
    }

    public final void setHospitalName(String value) {
        this.mHospitalName = value;
    }

    public final void setLevelTitle(String value) {
        this.mLevelTitle = value;
    }
}
