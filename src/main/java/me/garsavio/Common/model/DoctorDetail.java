/*
 * Extends the doctor summary with clinic hours, department name, hospital, introduction and
 * specialty text. Each field is tagged with a PrefField key, and the class offers only getters and
 * setters around them.
 */
package me.garsavio.Common.model;

import me.garsavio.Common.medical.HospitalInfo;
import me.garsavio.G7Annotation.Binding.PrefField;

public class DoctorDetail extends DoctorSummary
{
    /**
     * Needed because the class is Serializable through DoctorSummary; changing the value makes
     * objects serialized earlier unreadable.
     */
    private static final long serialVersionUID = -2149431640164972987L;

	@PrefField(key = "clinical_hour")
	private String mClinicalTime;
    @PrefField(key = "department_name")
    private String mDepartment;
    /**
     * Holds a nested HospitalInfo object rather than text, under the key hospital.
     */
    @PrefField(key = "hospital")
    private HospitalInfo mHospital;
    @PrefField(key = "description")
    private String mIntroduction;
    @PrefField(key = "good_at")
    private String mSpeciality;

    /**
     * Leaves every field null until it is set or bound.
     */
    public DoctorDetail()
    {
    }

    public String getClinicalTime() {
        return this.mClinicalTime;
    }

    public String getDepartment() {
        return this.mDepartment;
    }

    public HospitalInfo getHospital() {
        return this.mHospital;
    }

    public String getIntroduction() {
        return this.mIntroduction;
    }

    public String getSpeciality() {
        return this.mSpeciality;
    }

    public void setClinicalTime(String clinicalTime) {
        this.mClinicalTime = clinicalTime;
    }

    public void setDepartment(String department) {
        this.mDepartment = department;
    }

    public void setHospital(HospitalInfo hospital) {
        this.mHospital = hospital;
    }

    public void setIntroduction(String introduction) {
        this.mIntroduction = introduction;
    }

    public void setSpeciality(String speciality) {
        this.mSpeciality = speciality;
    }
}
