/*
 * Patient profile bound to JSON through the @PrefField keys id, name, age, sex, type, selected and
 * birthday, with a getter and a setter for each field. The type field holds one of the COMMON,
 * PARENT, KID or FAKE codes and starts as COMMON; the id starts at 0 and the selected flag at
 * false.
 */
package me.garsavio.Common.model;

import java.io.Serializable;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public final class PatientInfo extends JSONableObject implements Serializable{
	
    private static final long serialVersionUID = 282329659973056938L;

    /**
     * Codes for mInfoType; setInfoType stores any int without checking it against these four.
     */
    public final static int COMMON = 1;
	public final static int PARENT = 2;
	public final static int KID	= 3;
	public final static int FAKE = 4;
	
	@PrefField(key = "id")
	private int mPatientId = 0;
	
	@PrefField(key = "name")
	private String mPatientName;
	
	/**
	 * The age is kept as text, so no numeric range is applied to it.
	 */
	@PrefField(key = "age")
	private String mPatientAge;
	
	@PrefField(key = "sex")
	private String mGender;
	
	@PrefField(key = "type")
	private int mInfoType = PatientInfo.COMMON;
	
	/**
	 * The annotation's defValue matches the field's initial false.
	 */
	@PrefField(key ="selected", defValue = "false")
	private boolean mIsSelected = false;
	
	@PrefField(key ="birthday")
	private String mBirthday;
	
	public String getBirthday() {
		return mBirthday;
	}

	public void setBirthday(String birthday) {
		this.mBirthday = birthday;
	}

	public String getGender() {
		return mGender;
	}

	public void setGender(String gender) {
		this.mGender = gender;
	}

	public int getInfoType() {
		return mInfoType;
	}

	public void setInfoType(int infoType) {
		this.mInfoType = infoType;
	}

	public String getPatientAge() {
		return mPatientAge;
	}

	public void setPatientAge(String patientAge) {
		this.mPatientAge = patientAge;
	}

	public int getPatientId() {
		return mPatientId;
	}

	public void setPatientId(int patientId) {
		this.mPatientId = patientId;
	}

	public String getPatientName() {
		return mPatientName;
	}

	public void setPatientName(String patientName) {
		this.mPatientName = patientName;
	}
	

	public boolean isIsSelected() {
		return mIsSelected;
	}

	public void setIsSelected(boolean isSlected) {
		this.mIsSelected = isSlected;
	}

}
