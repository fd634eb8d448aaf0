package me.garsavio.Common.medical.search;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * A doctor offered for the query.
 */
public class DoctorListItem extends JSONableObject {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "id")
    private String mDoctorId;

    @PrefField(key = "name")
    private String mDoctorName;

    @PrefField(key = "title")
    private String mDoctorTitle;

    @PrefField(key = "clinic")
    private String mClinicName;

    @PrefField(key = "hospital")
    private String mHospitalName;

    @PrefField(key = "image")
    private String mImageUrl;

    public DoctorListItem() {
    }

    public String getDoctorId() {
        return mDoctorId;
    }

    public String getDoctorName() {
        return mDoctorName;
    }

    public String getDoctorTitle() {
        return mDoctorTitle;
    }

    public String getClinicName() {
        return mClinicName;
    }

    public String getHospitalName() {
        return mHospitalName;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
