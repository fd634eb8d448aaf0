/*
 * Minimal doctor record holding id, name and title, each tagged with a PrefField key and exposed
 * through getters and setters. It is Serializable and is the base that DoctorDetail extends.
 */
package me.garsavio.Common.model;

import java.io.Serializable;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public class DoctorSummary extends JSONableObject implements Serializable
{
	/**
	 * Fixes the serialized form's version; changing it breaks reading previously stored instances.
	 */
	private static final long serialVersionUID = 7525205033433296487L;
	/**
	 * The id is kept as a string, not a number.
	 */
	@PrefField(key = "id")
	private String mDoctorId;
	@PrefField(key = "name")
	private String mDoctorName;
	@PrefField(key = "title")
	private String mDoctorTitle;

    public String getDoctorId()
    {
        return this.mDoctorId;
    }

    public String getDoctorName()
    {
        return this.mDoctorName;
    }

    public String getDoctorTitle()
    {
        return this.mDoctorTitle;
    }

    public void setDoctorId(String doctorId)
    {
        this.mDoctorId = doctorId;
    }

    public void setDoctorName(String doctorName)
    {
        this.mDoctorName = doctorName;
    }

    public void setDoctorTitle(String doctorTitle)
    {
        this.mDoctorTitle = doctorTitle;
    }
}
