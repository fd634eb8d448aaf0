/*
 * Models a clinic problem loaded from JSON through JSONableObject, with most fields tied to keys
 * by PrefField. fromJSONObject lets the superclass run first and then derives two values by hand:
 * a numeric status from a one-letter status string, and a creation Date from a millisecond string.
 * Status, the viewed flag and the title can be changed afterwards through setters.
 */
package me.garsavio.Common.model;

import java.util.Date;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

import org.json.JSONObject;

public class ClinicProblem extends JSONableObject {
    @PrefField(key = "assessment_choice")
    private int mAssessment;
    @PrefField(key = "clinic_no")
    private int mClinicId;
    @PrefField(key = "clinic_name")
    private String mClinicName;
    /**
     * Has no PrefField key; it is set only in fromJSONObject, from created_time_ms.
     */
    private Date mCreatedTime;
    @PrefField(key = "doc_id")
    private String mDoctorId;
    @PrefField(key = "doc_image")
    private String mDoctorImage;
    @PrefField(key = "doc_name")
    private String mDoctorName;
    @PrefField(key = "is_viewed")
    private boolean mIsViewed;
    @PrefField(key = "price")
    private int mPrice;
    @PrefField(key = "price_info")
    private String mPriceInfo;
    @PrefField(key = "id")
    private String mProblemId;
    /**
     * Has no PrefField key; it is filled in fromJSONObject from the letter status, or through
     * setProblemStatus.
     */
    private int mProblemStatus;
    @PrefField(key = "title")
    private String mProblemTitle;
    @PrefField(key = "to_doc")
    private boolean isToDoctor;

    public int getAssessment() {
        return this.mAssessment;
    }

    public int getClinicId() {
        return this.mClinicId;
    }

    public Date getCreatedTime() {
        return this.mCreatedTime;
    }

    public String getDoctorId() {
        return this.mDoctorId;
    }

    public String getDoctorImage() {
        return this.mDoctorImage;
    }

    public String getDoctorName() {
        return this.mDoctorName;
    }

    public String getPriceInfo() {
        return this.mPriceInfo;
    }

    public String getProblemClinicName() {
        return this.mClinicName;
    }

    public String getProblemId() {
        return this.mProblemId;
    }

    public int getProblemPrice() {
        return this.mPrice;
    }

    public int getProblemStatus() {
        return this.mProblemStatus;
    }

    public String getProblemTitle() {
        return this.mProblemTitle;
    }

    /**
     * Returns the primitive flag boxed as a Boolean.
     */
    public Boolean isToDoctor() {
        return Boolean.valueOf(this.isToDoctor);
    }

    public boolean isViewed() {
        return this.mIsViewed;
    }

    public void setIsViewed(boolean viewed) {
        this.mIsViewed = viewed;
    }

    public void setProblemStatus(int status) {
        this.mProblemStatus = status;
    }

    public void setProblemTitle(String problemTitle) {
        this.mProblemTitle = problemTitle;
    }

    @Override
    public ClinicProblem fromJSONObject(JSONObject obj) {
        super.fromJSONObject(obj);
        // Map the server's one-letter status to a numeric status code.
        String status = obj.optString("status", "");
        // The letters map to codes 1 to 10; for example, "c" gives 5 and "f" gives 10. A missing
        // or unlisted letter matches no branch and leaves the status as it was, which is 0 on a
        // new object.
        if (status.equals("a")) {
            setProblemStatus(2);
        } else if (status.equals("c")) {
            setProblemStatus(5);
        } else if (status.equals("s")) {
            setProblemStatus(4);
        } else if (status.equals("n")) {
            setProblemStatus(1);
        } else if (status.equals("v")) {
            setProblemStatus(6);
        } else if (status.equals("e")) {
            setProblemStatus(3);
        } else if (status.equals("d")) {
            setProblemStatus(7);
        } else if (status.equals("i")) {
            setProblemStatus(8);
        } else if (status.equals("w")) {
            setProblemStatus(9);
        } else if (status.equals("f")) {
            setProblemStatus(10);
        }
        // created_time_ms must be present and hold a decimal long. An empty or non-numeric value
        // makes Long.parseLong throw NumberFormatException, after the status has already been set.
        this.mCreatedTime = new Date(Long.parseLong(obj.optString("created_time_ms", "")));
        return this;
    }
}
