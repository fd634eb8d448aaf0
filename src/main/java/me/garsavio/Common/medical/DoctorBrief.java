/*
 * Read-only summary of a doctor: id, name, title, department, hospital and a good-at text, each
 * tagged with a @PrefField key. There are no setters or other logic, so these values can only be
 * filled from outside this class's methods, for example through the inherited JSONableObject
 * handling.
 */
package me.garsavio.Common.medical;

import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;

public class DoctorBrief extends JSONableObject {

    private static final long serialVersionUID = -5966915775057371298L;

    @PrefField(key = "department_name")
    private String mDepartment;

    @PrefField(key = "id")
    private String mDoctorId;

    @PrefField(key = "name")
    private String mDoctorName;

    @PrefField(key = "title")
    private String mDoctorTitle;

    @PrefField(key = "good_at")
    private String mGoodAt;

    @PrefField(key = "hospital_name")
    private String mHospital;

    public String getDepartment() {
        return mDepartment;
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

    public String getGoodAt() {
        return mGoodAt;
    }

    public String getHospital() {
        return mHospital;
    }
}
