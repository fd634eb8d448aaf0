/*
 * Order with a doctor, parsed by hand from JSON rather than through field bindings: doctor
 * identity and rating, hospital and department, inquiry time, duration, cost, phone number, linked
 * problem and a viewed flag. The server's one-letter status is mapped onto the ORDER_STATUS
 * constants, and only the viewed flag can be changed after parsing.
 */
package me.garsavio.Common.model;

import java.io.Serializable;

import me.garsavio.G7Annotation.Json.JSONable;

import org.json.JSONObject;

public class DoctorOrder implements Serializable, JSONable {

    private static final long serialVersionUID = 1L;

    /**
     * Status codes run from 1 to 5; code 3 is also the fallback for any status letter that is not
     * recognised.
     */
    public static final int ORDER_STATUS_UNPAIED = 1; // 未支付

    public static final int ORDER_STATUS_DECLINED = 2; // 被拒绝

    public static final int ORDER_STATUS_SCHEDULED = 3; // 未开始

    public static final int ORDER_STATUS_COMFIRMED = 4; // 进行中

    public static final int ORDER_STATUS_FINISHED = 5; // 已结束

    private String mDoctorId;

    private String mDoctorName;

    private String mDoctorImageUrl;

    private String mDoctorTitle;

    private String mDepartment;

    private String mHospital;

    private String mTime;

    private int mDuration;

    private int mCost;

    private int mStatus;

    private String mPhone;

    private String mProblemId;

    private String mProblemTitle;

    /**
     * Starts true for an object that is never parsed, but fromJSONObject sets it to false when
     * is_viewed is absent.
     */
    private boolean mIsViewed = true;

    private String mOrderId;

    private double mDoctorStar;

    public String getDepartment() {
        return mDepartment;
    }

    public double getDoctorStar() {
        return mDoctorStar;
    }

    public String getDoctorId() {
        return mDoctorId;
    }

    public String getDoctorImageUrl() {
        return mDoctorImageUrl;
    }

    public String getDoctorName() {
        return mDoctorName;
    }

    public String getDoctorTitle() {
        return mDoctorTitle;
    }

    public String getHospital() {
        return mHospital;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getCost() {
        return mCost;
    }

    public String getTime() {
        return mTime;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getProblemId() {
        return mProblemId;
    }

    public String getProblemTitle() {
        return mProblemTitle;
    }

    public boolean isViewed() {
        return mIsViewed;
    }

    public void setIsViewed(boolean isViewed) {
        mIsViewed = isViewed;
    }

    @Override
    public DoctorOrder fromJSONObject(JSONObject json) {
        // Missing integer keys become 0 and missing string keys become empty strings, so the
        // string getters do not return null for absent keys after parsing.
        mCost = json.optInt("cost");
        mDepartment = json.optString("doc_department", "");
        mDoctorId = json.optString("doc_id", "");
        mDoctorImageUrl = json.optString("doc_image", "");
        mDoctorName = json.optString("doc_name", "");
        mDoctorTitle = json.optString("doc_title", "");
        mDuration = json.optInt("duration");
        mHospital = json.optString("doc_hospital", "");
        mOrderId = json.optString("order_id", "");
        mProblemId = json.optString("problem_id", "");
        mTime = json.optString("inquiry_time", "");
        mPhone = json.optString("tel_no", "");
        // A missing or non-numeric star gives NaN rather than 0, so code that formats or compares
        // the rating must allow for NaN.
        mDoctorStar = json.optDouble("star");
        mProblemTitle = json.optString("problem_title", "");
        mIsViewed = json.optBoolean("is_viewed", false);
        // The letters i, d, c and t give unpaid, declined, confirmed and finished; anything else,
        // including a missing status, falls to ORDER_STATUS_SCHEDULED, so a status of x yields 3.
        String statusString = json.optString("status", "");
        if (statusString.equals("i")) {
            mStatus = ORDER_STATUS_UNPAIED;
        } else if (statusString.equals("d")) {
            mStatus = ORDER_STATUS_DECLINED;
        } else if (statusString.equals("c")) {
            mStatus = ORDER_STATUS_COMFIRMED;
        } else if (statusString.equals("t")) {
            mStatus = ORDER_STATUS_FINISHED;
        } else {
            mStatus = ORDER_STATUS_SCHEDULED;
        }
        return this;
    }

	@Override
	public JSONObject toJSONObject() {
		return null;
	}
}
