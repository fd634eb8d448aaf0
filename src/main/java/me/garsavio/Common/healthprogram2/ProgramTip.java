/*
 * Holds one tip of a health program: id, title, content, day info and page URL, each tagged with a
 * @PrefField key. A tip can be made empty or from an id alone. When no URL was supplied,
 * generateUrl fills it from the online host, the program id passed in and the tip id, so getUrl
 * may return null or empty until it runs.
 */
package me.garsavio.Common.healthprogram2;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import me.garsavio.Common.net.HostConfig;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;

public final class ProgramTip extends JSONableObject {
    private static final long serialVersionUID = -7247874232103926652L;

    @PrefField(key = "content")
    private String mContent;
    @PrefField(key = "day_info")
    private String mDayInfo;
    @PrefField(key = "id")
    private int mId;
    @PrefField(key = "title")
    private String mTitle;
    @PrefField(key = "url")
    private String mUrl;

    public ProgramTip() {
    }

    /**
     * Sets only the id; title, content, day info and URL stay null.
     */
    public ProgramTip(final int id) {
        this.mId = id;
    }

    /**
     * programId is placed before the tip id: programId 9 and id 3 give host +
     * "/webapp/health_program/9/tip/3/". A URL already set is kept.
     */
    public final void generateUrl(final Context context, final int programId) {
        if (TextUtils.isEmpty(this.mUrl)) {
            this.mUrl = HostConfig.getInstance(context).onlineHost()
                    + String.format(Locale.US, "/webapp/health_program/%d/tip/%d/", programId, this.mId);
        }
    }

    public final String getContent() {
        return this.mContent;
    }

    public final String getDayInfo() {
        return this.mDayInfo;
    }

    public final int getId() {
        return this.mId;
    }

    public final String getTitle() {
        return this.mTitle;
    }

    public final String getUrl() {
        return this.mUrl;
    }

    public final void setId(final int id) {
        this.mId = id;
    }
}
