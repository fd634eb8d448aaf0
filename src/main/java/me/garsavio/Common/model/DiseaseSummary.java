/*
 * Summary of a disease whose fields are tagged with PrefField keys for the JSONableObject
 * superclass to fill. The constructor pre-fills the eight string fields with empty strings, so
 * their getters return empty text rather than null when no value is supplied. Aliases are kept as
 * a list and flattened into one display string by getAlias. Apart from the disease id, no field
 * has a setter here.
 */
package me.garsavio.Common.model;

import java.util.ArrayList;

import me.garsavio.Common.Utility.StringUtils;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public class DiseaseSummary extends JSONableObject
{
    @PrefField(key = "alias")
    private ArrayList<String> mAlias;
    @PrefField(key = "attention")
    private String mAttention;
    @PrefField(key = "department")
    private ArrayList<String> mDepartmentList;
    @PrefField(key = "description")
    private String mDescription;
    @PrefField(key = "id")
    private String mDiseaseId;
    @PrefField(key = "name")
    private String mDiseaseName;
    @PrefField(key = "checkups")
    private String mExamination;
    @PrefField(key = "prevention")
    private String mPreventation;
    @PrefField(key = "symptoms")
    private String mSymptomDescription;
    @PrefField(key = "cure")
    private String mTreatment;

    /**
     * Alias and department lists are not preset and stay null unless filled by the superclass.
     */
    public DiseaseSummary()
    {
        this.mDiseaseId = "";
        this.mDiseaseName = "";
        this.mDescription = "";
        this.mSymptomDescription = "";
        this.mExamination = "";
        this.mTreatment = "";
        this.mPreventation = "";
        this.mAttention = "";
    }

    /**
     * Returns an empty string for a null alias list; otherwise it copies the list into an array
     * and passes it with the separator ", " to StringUtils.join.
     */
    public String getAlias()
    {
        String s;
        if (this.mAlias == null)
        {
            s = "";
        }
        else
        {
            return StringUtils.join(", ", this.mAlias.toArray(new String[this.mAlias.size()]));
        }
        return s;
    }

    public String getAttention()
    {
        return this.mAttention;
    }

    /**
     * Can return null, because the constructor does not create this list.
     */
    public ArrayList<String> getDepartmentsList()
    {
        return this.mDepartmentList;
    }

    public String getDescription()
    {
        return this.mDescription;
    }

    public String getDiseaseId()
    {
        return this.mDiseaseId;
    }

    public String getExamination()
    {
        return this.mExamination;
    }

    public String getName()
    {
        return this.mDiseaseName;
    }

    public String getPreventation()
    {
        return this.mPreventation;
    }

    public String getSymptomDescription()
    {
        return this.mSymptomDescription;
    }

    public String getTreatment()
    {
        return this.mTreatment;
    }

    /**
     * The only setter, so the id can be replaced after binding while the other fields cannot.
     */
    public void setDiseaseId(String diseaseId)
    {
        this.mDiseaseId = diseaseId;
    }
}
