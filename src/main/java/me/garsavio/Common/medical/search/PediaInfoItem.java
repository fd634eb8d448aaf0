package me.garsavio.Common.medical.search;

import java.util.ArrayList;

import me.garsavio.Common.medical.DoctorProfile;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * An encyclopedia entry for the query, with the doctors who wrote it.
 */
public class PediaInfoItem extends JSONableObject {
    private static final long serialVersionUID = 1L;

    @PrefField(key = "id")
    private String mPediaId;

    @PrefField(key = "title")
    private String mTitle;

    @PrefField(key = "message")
    private String mMessage;

    @PrefField(key = "url")
    private String mURL;

    @PrefField(key = "is_favored")
    private boolean mIsFavored;

    @PrefField(key = "doctors")
    private ArrayList<DoctorProfile> mDoctorList = new ArrayList<DoctorProfile>();

    public PediaInfoItem() {
    }

    public String getPediaId() {
        return mPediaId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getURL() {
        return mURL;
    }

    /**
     * There is no setter, so this keeps the value from the reply.
     */
    public boolean isIsFavored() {
        return mIsFavored;
    }

    public ArrayList<DoctorProfile> getDoctorList() {
        return mDoctorList;
    }
}
