/*
 * Models one entry in a message list and turns it into an Android Intent for the screen it points
 * to. An entry either starts empty from the no-argument constructor, with its fields tagged by
 * @PrefField keys, or is built locally. The two-argument constructor wraps a health-plan tip as a
 * TYPE_LOCAL_PUSH entry, and retriveStepCounterMessageFlow builds the step-counter entry.
 * getIntent chooses a target by mType and reads mMessage, mContent or mMessageId depending on that
 * type. setHasNew replaces the text of a problem-history entry once it is marked read.
 */
package me.garsavio.Common.medical;

import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.garsavio.Common.Activities.MediaCenter.HealthProgramTipActivity;
import me.garsavio.Common.Modules.AskDoctor.History.ProblemHistoryTabActivity;
import me.garsavio.Common.Modules.CYAssist.CYAssistListActivity;
import me.garsavio.Common.Modules.HealthPlan.HealthPlanPreviewActivity;
import me.garsavio.Common.Modules.HealthPlan.HealthPlanTipsActivity;
import me.garsavio.Common.Modules.HealthTools.StepCounter.LocalPush.StepCounterLocalPushService;
import me.garsavio.Common.Modules.HealthTools.StepCounter.StepCounterActivity;
import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepCounterManager;
import me.garsavio.Common.Utility.TimeUtils;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.healthprogram2.ProgramPlan;
import me.garsavio.Common.healthprogram2.ProgramTip;
import me.garsavio.Common.favor.HealthPlanPushManager;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.router.ActivityNavigator;

public class PushMessage extends JSONableObject {

    /**
     * These values are compared against mType in getIntent. TYPE_LOCAL_PUSH's value differs from
     * its constant name, and TYPE_STEP_COUNTER's value keeps the TYPE_ prefix, so compare against
     * the constants rather than strings built from the names.
     */
    public static final String TYPE_GARSAVIO_ZHUSHOU = "GARSAVIO_ZHUSHOU";

    public static final String TYPE_HEALTH_PROGRAM = "HEALTH_PROGRAM";

    public static final String TYPE_LOCAL_PUSH = "FAKE_LOCAL_PUSH";

    public static final String TYPE_PROBLEM_HISTORY = "PROBLEM_HISTORY";

    public static final String TYPE_STEP_COUNTER = "TYPE_STEP_COUNTER";

    /**
     * getIntent dereferences this without a check for TYPE_HEALTH_PROGRAM entries, so it must be
     * non-null for that type.
     */
    @PrefField(key = "content")
    private PushContent mContent;

    @PrefField(key = "has_new")
    private boolean mHasNew;

    @PrefField(key = "image")
    private String mMessageIcon;

    /**
     * For TYPE_LOCAL_PUSH entries this holds the tip id as decimal text, which getIntent parses
     * back with Integer.parseInt; non-numeric text there throws NumberFormatException.
     */
    @PrefField(key = "id")
    private String mMessageId;

    /**
     * Locally built entries store this as "yyyy-MM-dd HH:mm:ss" text in the default time zone.
     */
    @PrefField(key = "time")
    private String mMessageTime;

    @PrefField(key = "msg")
    private String mMessage;

    @PrefField(key = "name")
    private String mName;

    /**
     * Display text made by TimeUtils relative to the moment the entry was built; only
     * retriveStepCounterMessageFlow sets it here.
     */
    @PrefField(key = "date")
    private String mShowTime;

    @PrefField(key = "type")
    private String mType;

    public PushMessage() {
        super();
    }

    /**
     * Builds a local entry from a plan tip. The name is the plan title, the entry is flagged new,
     * and the time is the tip's push date computed from the plan's subscription date.
     */
    public PushMessage(ProgramPlan.PlanTip planTip, ProgramPlan plan) {
        this.mMessage = planTip.getPushMessage();
        this.mName = plan.getTitle();
        // String concatenation turns the numeric tip id into decimal text, for example 42 becomes
        // "42", which getIntent later parses back into an int.
        this.mMessageId = "" + planTip.getTipId();
        this.mHasNew = true;
        this.mType = PushMessage.TYPE_LOCAL_PUSH;
        // Without an explicit Locale this pattern uses the device's default locale and time zone;
        // retriveStepCounterMessageFlow formats its time the same way.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.mMessageTime = sdf.format(planTip.getPushDate(plan.getSubscribedDate()));
    }

    /**
     * Builds the step-counter entry for the current moment. It takes today's push time from
     * StepCounterLocalPushService and uses the text and badge state from the shared
     * StepCounterManager. Both time fields come from the date chosen below.
     */
    public static PushMessage retriveStepCounterMessageFlow(Context context) {
        long time = StepCounterLocalPushService.getTodayOClockTimeMillis(21);
        // Before today's push hour, the latest push was yesterday's
        if (Calendar.getInstance().getTimeInMillis() < time) {
            // 86,400,000 ms is one day, so when the call runs before today's push time, the date
            // becomes the same time on the previous day.
            time -= 86400000L;
        }
        Date date = new Date(time);
        StepCounterManager manager = StepCounterManager.sharedInstance();
        PushMessage message = new PushMessage();
        message.mMessageIcon = "http://media.app.example/media/images/2014/01/14/c58442db8f9d.png";
        message.mMessageId = "111111";
        message.mType = PushMessage.TYPE_STEP_COUNTER;
        message.mMessage = manager.getPushMessage(context);
        message.mName = "每日5000步";
        // The badge decides both the text and the timestamp. When it is set, the manager's message
        // and the latest push time stay in place.
        message.mHasNew = manager.hasNewBadge(context);
        if (!message.mHasNew) {
            message.mMessage = "查看今日步行数、热量消耗";
            // Without a badge the entry shows fixed prompt text dated now, so mMessageTime and
            // mShowTime both reflect the current moment rather than the push time.
            date = new Date();
        }
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        message.mMessageTime = sdf.format(date);
        message.mShowTime = TimeUtils.getDisplayedTimestamp2(System.currentTimeMillis(), date.getTime());
        return message;
    }

    public PushContent getContent() {
        return this.mContent;
    }

    /**
     * Maps mType to an Intent for its screen. It returns null for an unrecognised type, including
     * a null mType, since the constant is the receiver of equals. It also returns null for a
     * TYPE_LOCAL_PUSH entry whose plan HealthPlanPushManager cannot find, so callers must handle
     * null.
     */
    public Intent getIntent(Context context) {
        Intent intent = null;
        if (PushMessage.TYPE_STEP_COUNTER.equals(this.mType)) {
            intent = ActivityNavigator.buildIntent(context, StepCounterActivity.class);
            // mMessage must be non-null here because Pattern.matcher rejects null. A message that
            // starts with month digits, 月, day digits and 日 yields an "h12" extra of the form
            // year-month-day. The year always comes from the current calendar, and the month and
            // day digits are copied as written, so a month written as 3 stays 3, not 03.
            Matcher matcher = Pattern.compile("^([0-9]+)月([0-9]+)日.*").matcher(this.mMessage);
            if (matcher.find()) {
                intent.putExtra("h12",
                        String.format(Locale.getDefault(), "%d-%s-%s", Calendar.getInstance().get(Calendar.YEAR),
                                matcher.group(1), matcher.group(2)));
            }
            intent.setAction("me.garsavio.GarsavioDoctor.Module.HealthTools.StepCounter.STEP_COUNTER_LOCAL_MESSAGE_FLOW");
        } else if (PushMessage.TYPE_GARSAVIO_ZHUSHOU.equals(this.mType)) {
            intent = ActivityNavigator.buildIntent(context, CYAssistListActivity.class);
        } else if (PushMessage.TYPE_PROBLEM_HISTORY.equals(this.mType)) {
            intent = ActivityNavigator.buildIntent(context, ProblemHistoryTabActivity.class);
        } else if (PushMessage.TYPE_HEALTH_PROGRAM.equals(this.mType)) {
            // Subscribed plans open the tips screen and unsubscribed ones the preview screen. Both
            // intents carry the plan id as decimal text under "z0" and the entry name under "d5".
            if (this.mContent.isSubscribed()) {
                intent = ActivityNavigator.buildIntent(context, HealthPlanTipsActivity.class, "z0", "" + this.mContent.getPlanId(), "d5",
                        this.getName());
            } else {
                intent = ActivityNavigator.buildIntent(context, HealthPlanPreviewActivity.class, "z0", "" + this.mContent.getPlanId(), "d5",
                        this.getName());
            }
        } else if (PushMessage.TYPE_LOCAL_PUSH.equals(this.mType)) {
            // The message id is parsed to an int and passed to getProgram. It is parsed again
            // below for the ProgramTip, and a null plan leaves the intent null.
            final ProgramPlan plan = HealthPlanPushManager.getInstance().getProgram(Integer.parseInt(this.mMessageId));
            if (plan != null) {
                HealthProgram program = new HealthProgram();
                program.setId(plan.getPlanId());
                program.setType(plan.getPlanType());
                program.setTitle(plan.getTitle());
                ProgramTip tip = new ProgramTip();
                tip.setId(Integer.parseInt(this.mMessageId));
                program.setTip(tip);
                // The intent is built from the application context. It carries the assembled
                // program under "hp7", its title under "z6", and under "z5" a path built from the
                // online host, the program id and the message id. For example, host H, program 7
                // and message 42 give H/webapp/health_program/7/tip/42/. Locale.US keeps the %d
                // digits in ASCII whatever the device locale is.
                intent = ActivityNavigator.buildIntent(context.getApplicationContext(), HealthProgramTipActivity.class, "hp7", program, "z6",
                        program.getTitle(), "z5", String.format(Locale.US, "%s/webapp/health_program/%d/tip/%s/", new Object[] {
                                HostConfig.getInstance(context).onlineHost(), Integer.valueOf(program.getId()), this.mMessageId }));
            }
        }
        return intent;
    }

    public String getMessage() {
        return this.mMessage;
    }

    public String getMessageIcon() {
        return this.mMessageIcon;
    }

    public String getMessageId() {
        return this.mMessageId;
    }

    public String getMessageTime() {
        return this.mMessageTime;
    }

    public String getName() {
        return this.mName;
    }

    public String getShowTime() {
        return this.mShowTime;
    }

    public String getType() {
        return this.mType;
    }

    public boolean hasNew() {
        return this.mHasNew;
    }

    /**
     * Clearing the flag on a problem-history entry replaces its text with a fixed prompt. Setting
     * the flag back to true does not restore the old text, and entries of other types keep their
     * message either way.
     */
    public void setHasNew(boolean hasNew) {
        this.mHasNew = hasNew;
        if (!this.mHasNew && PushMessage.TYPE_PROBLEM_HISTORY.equals(this.mType)) {
            this.mMessage = "查看我的图文、电话提问历史";
        }
    }

    public void setMessage(String msg) {
        this.mMessage = msg;
    }

    /**
     * Payload that getIntent reads for health-program entries: the plan id and the subscription
     * flag choose the screen. Its tip and type are only exposed through getters.
     */
    public static final class PushContent extends JSONableObject {
        @PrefField(key = "id")
        private int mPlanId;

        @PrefField(key = "is_subscribe")
        private boolean mSubscribed;

        @PrefField(key = "tip")
        private PushTip mTip;

        @PrefField(key = "type")
        private String mType;

        public final int getPlanId() {
            return this.mPlanId;
        }

        public final PushTip getTip() {
            return this.mTip;
        }

        public final String getType() {
            return this.mType;
        }

        public final boolean isSubscribed() {
            return this.mSubscribed;
        }

        /**
         * Tip data nested in the payload, with mDate held as an int rather than formatted text;
         * nothing in this file reads these fields beyond their getters.
         */
        public static final class PushTip extends JSONableObject {
            @PrefField(key = "date")
            private int mDate;

            @PrefField(key = "desc")
            private String mDescription;

            @PrefField(key = "image")
            private String mImageUrl;

            @PrefField(key = "id")
            private int mTipId;

            @PrefField(key = "title")
            private String mTitle;

            public final int getDate() {
                return this.mDate;
            }

            public final String getDescription() {
                return this.mDescription;
            }

            public final String getImageUrl() {
                return this.mImageUrl;
            }

            public final int getTipId() {
                return this.mTipId;
            }

            public final String getTitle() {
                return this.mTitle;
            }
        }
    }
}
