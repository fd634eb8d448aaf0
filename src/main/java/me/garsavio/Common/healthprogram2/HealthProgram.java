/*
 * Describes one health program: id, title, type, description, doctor, current tip and two web page
 * URLs, plus a subscription flag. The three-argument constructor derives the type from the id, and
 * isJianFei and isYuer test that type. The two generate methods fill a missing URL from the online
 * host given by HostConfig and the program id, so when the URLs were not supplied they must run
 * before getDescUrl or getTipListUrl is read.
 */
package me.garsavio.Common.healthprogram2;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import me.garsavio.Common.medical.DoctorProfile;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;

public final class HealthProgram extends JSONableObject {
    private static final long serialVersionUID = -1969444018605511303L;

    private boolean isSubscribe;
    @PrefField(key = "desc")
    private String mDesc;
    @PrefField(key = "desc_url")
    private String mDescUrl;
    @PrefField(key = "doctor")
    private DoctorProfile mDoctor;
    @PrefField(key = "id")
    private int mId;
    @PrefField(key = "subscribe_info")
    private String mSubscribeInfo;
    @PrefField(key = "tip")
    private ProgramTip mTip;
    @PrefField(key = "tip_list_url")
    private String mTipListUrl;
    @PrefField(key = "title")
    private String mTitle;
    @PrefField(key = "type")
    private String mType;

    public HealthProgram() {
    }

    public HealthProgram(final int id, final String title, final ProgramTip tip) {
        this.mId = id;
        this.mTitle = title;
        this.mTip = tip;
        // Only ids 10 and 9 get a type; any other id leaves mType null, so isJianFei and isYuer
        // both return false.
        if (this.mId == 10) {
            this.mType = "jianfei";
        } else if (this.mId == 9) {
            this.mType = "yuer";
        }
    }

    public final void generateDescUrl(final Context context) {
        // Keeps a URL that is already set; with an empty one and id 10 it becomes host +
        // "/webapp/health_program/10/index/". Locale.US keeps the digits ASCII whatever the device
        // locale.
        if (TextUtils.isEmpty(this.mDescUrl)) {
            this.mDescUrl = HostConfig.getInstance(context).onlineHost() + String.format(Locale.US,
                    "/webapp/health_program/%d/index/", this.mId);
        }
    }

    public final void generateTipListUrl(final Context context) {
        // Same rule as generateDescUrl with a /history/ path, so id 9 gives host +
        // "/webapp/health_program/9/history/".
        if (TextUtils.isEmpty(this.mTipListUrl)) {
            this.mTipListUrl = HostConfig.getInstance(context).onlineHost() + String.format(Locale.US,
                    "/webapp/health_program/%d/history/", this.mId);
        }
    }

    public final String getDesc() {
        return this.mDesc;
    }

    public final String getDescUrl() {
        return this.mDescUrl;
    }

    public final DoctorProfile getDoctor() {
        return this.mDoctor;
    }

    public final int getId() {
        return this.mId;
    }

    public final String getSubscribeInfo() {
        return this.mSubscribeInfo;
    }

    public final ProgramTip getTip() {
        return this.mTip;
    }

    public final String getTipListUrl() {
        return this.mTipListUrl;
    }

    public final String getTitle() {
        return this.mTitle;
    }

    public final String getType() {
        return this.mType;
    }

    /**
     * Calls equals on the constant, so a null type gives false instead of throwing.
     */
    public final boolean isJianFei() {
        return "jianfei".equals(this.mType);
    }

    public final boolean isSubscribe() {
        return this.isSubscribe;
    }

    public final boolean isYuer() {
        return "yuer".equals(this.mType);
    }

    public final void setId(final int id) {
        this.mId = id;
    }

    public final void setSubscribe(final boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public final void setTip(final ProgramTip tip) {
        this.mTip = tip;
    }

    public final void setTitle(final String title) {
        this.mTitle = title;
    }

    public final void setType(final String type) {
        this.mType = type;
    }
}
