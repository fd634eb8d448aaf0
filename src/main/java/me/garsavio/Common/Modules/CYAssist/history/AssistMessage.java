/*
 * Models one assistant message read from JSON: a type code, title, time string, hash digest and a
 * nested Content payload whose used fields depend on the type. AssistHistoryManager relies on the
 * digest for de-duplication, the time for ordering and the version in Content for pruning.
 * getIntent turns the type into the Intent that opens the matching screen, or null when none
 * applies.
 */
package me.garsavio.Common.Modules.CYAssist.history;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URL;

import me.garsavio.Common.Activities.About.FeedbackActivity;
import me.garsavio.Common.Activities.MediaCenter.HealthProgramListActivity;
import me.garsavio.Common.Activities.MediaCenter.MediaCenterNewsDetailActivity;
import me.garsavio.Common.Activities.UserCenter.TelecomPromotionActivity;
import me.garsavio.Common.Activities.UserCenter.Vip.VipIntroActivity;
import me.garsavio.Common.Modules.AskDoctor.History.ProblemHistoryTabActivity;
import me.garsavio.Common.Modules.CYAct.CYActWapActivity;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.router.ActivityNavigator;

public class AssistMessage extends JSONableObject {
    /**
     * Type codes held in mType; getIntent compares mType against these same literal strings, so a
     * code added here also needs a branch there to open anything.
     */
    public static final String TYPE_FEEDBACK_REPLY = "FEEDBACK_REPLY";
    public static final String TYPE_HEALTH_MSG = "HEALTH_MSG";
    public static final String TYPE_NEWPLAN = "NEW_HEALTH_PROGRAM";
    public static final String TYPE_NEWS_PROMO = "NEWS_PROMOTION";
    public static final String TYPE_OTHER = "OTHER";
    public static final String TYPE_PROBLEM_IN_QUEUE = "PROBLEM_IN_QUEUE";
    public static final String TYPE_REDIRECT = "REDIRECT";
    public static final String TYPE_REPLIES = "NEW_REPLY";
    public static final String TYPE_TELECOM_PROMOTION = "TELECOM_PROMOTION";
    public static final String TYPE_TEL_CONFIRM = "TEL_CONFIRM";
    public static final String TYPE_VERSION_UPDATE = "VERSION_UPDATE";
    public static final String TYPE_VIP_EXPIRED_REMIND = "VIP_EXPIRED_REMIND";
    public static final String TYPE_VOLUNTEER = "VOLUNTEER_ACTIVITY";
    @PrefField(key = "content")
    private Content mContent;
    /**
     * Identity of a message: mergeHistory treats two messages with equal digests as the same one.
     */
    @PrefField(key = "md5")
    private String mHashDigest;
    /**
     * Sorted as plain text by HistoryTimeComparator, so only a format whose text order follows
     * time order, such as zero-padded year-first dates, keeps history in time order.
     */
    @PrefField(key = "time")
    private String mTime;
    @PrefField(key = "title")
    private String mTitle;
    @PrefField(key = "type")
    private String mType;

    /**
     * Type-specific payload: getIntent reads id, msg and url, and AssistHistoryManager reads
     * new_version for VERSION_UPDATE messages; fields a type does not use are left unread.
     */
    public static final class Content extends JSONableObject {
        @PrefField(key = "id")
        private int mContentId;
        @PrefField(key = "image")
        private String mImage;
        @PrefField(key = "msg")
        private String mMessage;
        @PrefField(key = "new_updates")
        private String mNewUpdate;
        @PrefField(key = "new_version")
        private String mNewVersion;
        @PrefField(key = "url")
        private String mUrl;

        public final int getContentId() {
            return this.mContentId;
        }

        public final String getImage() {
            return this.mImage;
        }

        public final String getMessage() {
            return this.mMessage;
        }

        public final String getNewUpdate() {
            return this.mNewUpdate;
        }

        public final String getNewVersion() {
            return this.mNewVersion;
        }

        public final String getUrl() {
            return this.mUrl;
        }
    }

    public Content getContent() {
        return this.mContent;
    }

    public String getHashDigest() {
        return this.mHashDigest;
    }

    public Intent getIntent(Context context) {
        // Checks types in order and returns on the first match; mType must be non-null, and the
        // types that read Content (NEWS_PROMOTION, VOLUNTEER_ACTIVITY, TELECOM_PROMOTION,
        // REDIRECT, OTHER) need a non-null payload. VERSION_UPDATE and any unknown type reach the
        // final else and give null, so callers must handle a null Intent.
        Intent intent;
        if (this.mType.equals("NEW_REPLY")) {
            return ActivityNavigator.buildIntent(context, ProblemHistoryTabActivity.class);
        }
        if (this.mType.equals("TEL_CONFIRM")) {
            return ActivityNavigator.buildIntent(context, ProblemHistoryTabActivity.class, "f0", ProblemHistoryTabActivity.TAB_PHONE_ASK);
        }
        if (this.mType.equals("HEALTH_MSG")) {
            return ActivityNavigator.buildIntent(context, HealthProgramListActivity.class);
        }
        if (this.mType.equals("NEWS_PROMOTION")) {
            return ActivityNavigator.buildIntent(context, MediaCenterNewsDetailActivity.class, "z0", this.mContent.getContentId(), "z6", "\t");
        }
        if (this.mType.equals("VOLUNTEER_ACTIVITY")) {
            return ActivityNavigator.buildIntent(context, MediaCenterNewsDetailActivity.class, "z0", this.mContent.getContentId(), "z6", "");
        }
        if (this.mType.equals("NEW_HEALTH_PROGRAM")) {
            return ActivityNavigator.buildIntent(context, HealthProgramListActivity.class);
        }
        if (this.mType.equals("FEEDBACK_REPLY")) {
            return ActivityNavigator.buildIntent(context, FeedbackActivity.class, "h0", 1);
        }
        if (this.mType.equals("VIP_EXPIRED_REMIND")) {
            return ActivityNavigator.buildIntent(context, VipIntroActivity.class);
        }
        if (this.mType.equals("TELECOM_PROMOTION")) {
            return ActivityNavigator.buildIntent(context, TelecomPromotionActivity.class, "z6", this.mContent.getMessage(), "z5", this.mContent.getUrl());
        }
        if (this.mType.equals("PROBLEM_IN_QUEUE")) {
            return ActivityNavigator.buildIntent(context, ProblemHistoryTabActivity.class);
        }
        if (this.mType.equals("REDIRECT") || this.mType.equals("OTHER")) {
            // With no URL there is nothing to open, so null is returned rather than an empty view
            // intent.
            if (TextUtils.isEmpty(getContent().getUrl())) {
                return null;
            }
            // Own hosts open in the in-app web page, others in an external viewer
            try {
                // A URL that java.net.URL cannot parse throws here; the exception is printed and
                // control falls through to the external ACTION_VIEW intent below.
                String host = new URL(getContent().getUrl()).getHost();
                if (isHostInDomain(host, "clinic-app.example") || isHostInDomain(host, "health-site.example")) {
                    return ActivityNavigator.buildIntent(context, CYActWapActivity.class, "z5", getContent().getUrl(), "z6", getTitle());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached for a host outside both domains or after a parse failure.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getContent().getUrl()));
        } else {
            intent = null;
        }
        return intent;
    }

    private static boolean isHostInDomain(String host, String domain) {
        // The leading dot keeps look-alike hosts out: m.clinic-app.example matches, while
        // otherclinic-app.example does not; the comparison is case-sensitive.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public String getTime() {
        return this.mTime;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public String getType() {
        return this.mType;
    }
}
