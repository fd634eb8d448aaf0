/*
 * Holds one doctor's answer to a problem: the answer text, doctor details, a favor count, two
 * flags, a time and the problem id. The class assigns none of its fields itself. Each field is
 * tagged with a PrefField key, so filling them is left to code that reads those annotations, and
 * the class offers only getters.
 */
package me.garsavio.Common.model;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public class DoctorAnswer extends JSONableObject {
    public static final int SORT_TYPE_FAVOR = 0;
    public static final int SORT_TYPE_TIME = 1;
    private static final long serialVersionUID = -6326208840286659465L;
    /**
     * Keys do not always match field names: the problem text uses ask, the doctor title uses
     * clinic_title and the audio flag uses is_answer_audio. Map data by key, not by field name.
     */
    @PrefField(key = "answer")
    private String mAnswer;
    @PrefField(key = "doc_id")
    private String mDoctorId;
    @PrefField(key = "image")
    private String mDoctorImage;
    @PrefField(key = "doc_name")
    private String mDoctorName;
    @PrefField(key = "clinic_title")
    private String mDoctorTitle;
    @PrefField(key = "favor_num")
    private int mFavorNum;
    @PrefField(key = "hospital")
    private String mHospital;
    /**
     * The two boolean flags are the only fields here that declare an explicit defValue, "false".
     */
    @PrefField(defValue = "false", key = "is_answer_audio")
    private boolean mIsAudio;
    @PrefField(defValue = "false", key = "is_favor")
    private boolean mIsFavor;
    @PrefField(key = "level_title")
    private String mLevelTitle;
    @PrefField(key = "ask")
    private String mProblem;
    @PrefField(key = "problem_id")
    private String mProblemId;
    @PrefField(key = "time")
    private String mTime;

    public String getAnswer() {
        return this.mAnswer;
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

    public String getDoctorTitle() {
        return this.mDoctorTitle;
    }

    public int getFavorNum() {
        return this.mFavorNum;
    }

    public String getHospital() {
        return this.mHospital;
    }

    public String getLevelTitle() {
        return this.mLevelTitle;
    }

    public String getProblem() {
        return this.mProblem;
    }

    public String getProblemId() {
        return this.mProblemId;
    }

    public String getTime() {
        return this.mTime;
    }

    public boolean isAudio() {
        return this.mIsAudio;
    }

    public boolean isFavor() {
        return this.mIsFavor;
    }
}
