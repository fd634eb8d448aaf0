/*
 * Carries a doctor's profile as filled from JSON through JSONableObject, with each field tied to a
 * key by PrefField, and gives every field a plain getter and setter. Some Java names differ from
 * their keys: mCanGuahao reads is_registerable and mImageUrl reads image. Three boolean fields and
 * the star rating declare a defValue in their PrefField. The three DOC_TYPE constants are public
 * one-letter strings.
 */
package me.garsavio.Common.model;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public class DoctorInfo extends JSONableObject {
    public static final String DOC_TYPE_ALL = "n";
    public static final String DOC_TYPE_GOOD = "g";
    public static final String DOC_TYPE_QUICK = "q";
    @PrefField(key = "assess_num")
    private int mAssessNum;
    /**
     * Exposed as canGuahao and setCanGuahao, even though its key is is_registerable.
     */
    @PrefField(defValue = "false", key = "is_registerable")
    private boolean mCanGuahao;
    @PrefField(key = "clinic_title")
    private String mClinicTitle;
    @PrefField(key = "department")
    private String mDepartment;
    @PrefField(key = "id")
    private String mDoctorId;
    @PrefField(key = "name")
    private String mDoctorName;
    @PrefField(key = "title")
    private String mDoctorTitle;
    @PrefField(key = "favor_num")
    private int mFavorNum;
    @PrefField(key = "good_at")
    private String mGoodAt;
    @PrefField(key = "hospital")
    private String mHospital;
    @PrefField(key = "image")
    private String mImageUrl;
    /**
     * The constructor also sets this field and mIsQuick to false, matching their declared
     * defValue.
     */
    @PrefField(defValue = "false", key = "is_good")
    private boolean mIsGood;
    @PrefField(defValue = "false", key = "is_quick")
    private boolean mIsQuick;
    @PrefField(key = "reply_num")
    private int mReplyNum;
    /**
     * Declares 4.5 as its defValue, while the int counters declare none.
     */
    @PrefField(defValue = "4.5", key = "star")
    private double mStar;

    /**
     * Sets the good and quick flags to false before any JSON is read; every other field keeps its
     * Java default until it is loaded or set.
     */
    public DoctorInfo() {
        this.mIsGood = false;
        this.mIsQuick = false;
    }

    public boolean canGuahao() {
        return this.mCanGuahao;
    }

    public int getAssessNum() {
        return this.mAssessNum;
    }

    public String getClinicTitle() {
        return this.mClinicTitle;
    }

    public String getDepartment() {
        return this.mDepartment;
    }

    public String getDoctorId() {
        return this.mDoctorId;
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

    public String getGoodAt() {
        return this.mGoodAt;
    }

    public String getHospital() {
        return this.mHospital;
    }

    public String getImageUrl() {
        return this.mImageUrl;
    }

    public int getReplyNum() {
        return this.mReplyNum;
    }

    public double getStar() {
        return this.mStar;
    }

    /**
     * False on a new object until JSON loading or setIsGood changes it.
     */
    public boolean isGood() {
        return this.mIsGood;
    }

    public boolean isQuick() {
        return this.mIsQuick;
    }

    /**
     * Every setter writes its field directly without checks, so a caller can replace any value
     * loaded from JSON.
     */
    public void setAssessNum(int assessNum) {
        this.mAssessNum = assessNum;
    }

    public void setCanGuahao(boolean canGuahao) {
        this.mCanGuahao = canGuahao;
    }

    public void setClinicTitle(String clinicTitle) {
        this.mClinicTitle = clinicTitle;
    }

    public void setDepartment(String department) {
        this.mDepartment = department;
    }

    public void setDoctorId(String doctorId) {
        this.mDoctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.mDoctorName = doctorName;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.mDoctorTitle = doctorTitle;
    }

    public void setFavorNum(int favorNum) {
        this.mFavorNum = favorNum;
    }

    public void setGoodAt(String goodAt) {
        this.mGoodAt = goodAt;
    }

    public void setHospital(String hospital) {
        this.mHospital = hospital;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public void setIsGood(boolean isGood) {
        this.mIsGood = isGood;
    }

    public void setIsQuick(boolean isQuick) {
        this.mIsQuick = isQuick;
    }

    public void setReplyNum(int replyNum) {
        this.mReplyNum = replyNum;
    }

    public void setStar(double star) {
        this.mStar = star;
    }
}
