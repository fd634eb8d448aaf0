/*
 * Model of the doctor detail reply, where each PrefField key names the JSON field parsed into the
 * member below it. DoctorService holds the price, sales count, rating and VIP price of one
 * consultation service, and DoctorDetail carries one for picture-text asks and one for phone asks.
 * The field initializers give the values kept when parsing leaves a field unset.
 */
package me.garsavio.Common.Modules.Clinics.Doctors;

import java.util.ArrayList;

import me.garsavio.Common.model.DateSchedule;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public class DoctorDetail extends JSONableObject {
    /**
     * A negative mPrice marks the service as not offered; purchase count and rate are kept as
     * strings and inserted into the status text with %s.
     */
    public static final class DoctorService extends JSONableObject {
        @PrefField(key="price")
        public int mPrice;
        @PrefField(key="purchase_num")
        public String mPurchaseNum;
        @PrefField(key="rate")
        public String mRate;
        @PrefField(key="vip_price")
        public int mVipPrice;
    }

    @PrefField(key="id")
    public String mDoctorId;
    @PrefField(key="name")
    public String mDoctorName;
    @PrefField(key="image")
    public String mAvatar;
    /**
     * The "" default keeps the page title from printing "null" when no department is given.
     */
    @PrefField(key="department")
    public String mDepartment="";
    @PrefField(key="level_title")
    public String mTitle;
    @PrefField(key="clinic_title")
    public String mClinicTitle;
    @PrefField(key="clinic_name")
    public String mClinicName;
    @PrefField(key = "good_at")
    public String mGoodAt;
    @PrefField(key = "star")
    public double mStars=4.5;
    @PrefField(key = "assess_num")
    public int mAssessNum=0;
    @PrefField(key="remark_list")
    public ArrayList mRemarkList=new ArrayList();


    @PrefField(key="star_list")
    public ArrayList mStarList =new ArrayList();


    @PrefField(key="reply_num")
    public String mReplyNum;
    @PrefField(key="inquiry_hour")
    public ArrayList<DateSchedule> mClinicHours=new ArrayList();
    @PrefField(key="recommend_rate")
    public String mRecommendRate;
    @PrefField(key="recommend_hint")
    public String mRecommendHint;
    @PrefField(key="recommend_trend")
    public boolean mRecommendTrend;

    /**
     * Both services are read by the home fragment without null checks, so the reply must contain
     * "graph" and "telephone".
     */
    @PrefField(key="graph")
    public DoctorService mGraphService;
    @PrefField(key="telephone")
    public DoctorService mTelephoneService;
}
