/*
 * Keeps a per-day step history in one shared instance, loading it lazily from a data file into a
 * StepHistory and mirroring today's count in mCurrentStep. Each recorded step goes through
 * addRecordStep, which handles the date rollover, updates the history, writes the file at most
 * once per ten seconds and broadcasts a local intent. Profile values, the running flag and the
 * dates on which prompts were shown live in a preference file. These feed the derived values:
 * calories, a percentile-like score, a streak of days at the 5000-step goal, record detection and
 * push-message text. sharedInstance creates the instance and loads the history before returning
 * it.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.history;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Utils.CalendarUtils;
import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Utils.FileUtility;
import me.garsavio.Common.Modules.HealthTools.StepCounter.LocalPush.StepCounterLocalPushService;
import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.service.ServiceManager;

public final class StepCounterManager
{
    /**
     * Milliseconds in 24 hours (24*60*60*1000), used for the day arithmetic in isSameDay and
     * hasNewBadge.
     */
    protected final static long ONE_DAY=86400000L;

    public static final int TEN_SECONDS_IN_MILLIS = 10000;

    /**
     * Pivot of getDefeat: both branches of its curve give exactly 50 at 2500 steps.
     */
    public static final int MIDDLE_STEP = 2500;

    /**
     * Daily goal checked by getDayOf5000, both for today's count and for each earlier day of a
     * streak.
     */
    public static final int STEP_COUNTER_GOAL_STEP = 5000;
    public static final String STEP_COUNTER_PREF_NAME = "StepCounterManager";
    public static final String STEP_COUNTER_FILE = "StepCounterManager";

    /**
     * Keys inside the STEP_COUNTER_PREF_NAME preference file; the two shown-date keys hold today's
     * date string so a prompt is offered only once per day.
     */
    private static final String KEY_GENDER = "w11";
    private static final String KEY_HEIGHT = "w12";
    private static final String KEY_WEIGHT = "w13";
    private static final String KEY_RUNNING = "w14";
    private static final String KEY_5000_SHOWN_DATE = "w15";
    private static final String KEY_RECORD_SHOWN_DATE = "w16";
    private static final String KEY_5000_GOLD_TAKEN_DATE = "w17";
    private static final String KEY_ACTIVITY_SHOWN_TIME = "wsc18";

    private static StepCounterManager sInstance;

    /**
     * Null until first loaded; getStepCounterData fills it, and clearData sets it back to null so
     * the next access reloads.
     */
    protected StepHistory mStepCounterData = null;
    /**
     * Steps for mCurrentDate kept in memory; it can run ahead of the data file by up to ten
     * seconds of steps.
     */
    protected int mCurrentStep = 0;
    protected int mLastRecordStep = 0;
    /**
     * Time of the last file write; starting at 0 makes the first recorded step save at once.
     */
    protected long mLastRecordTime = 0L;
    /**
     * Date string that mCurrentStep belongs to, compared with today's date to detect the rollover.
     */
    protected String mCurrentDate = CalendarUtils.getCalendarStrYMD(Calendar.getInstance());

    public static StepCounterManager sharedInstance()
    {
        // The getStepCounterData call loads the file and sets mCurrentStep before the instance is
        // handed out.
        if (sInstance == null)
        {
            sInstance = new StepCounterManager();
            sInstance.getStepCounterData();
        }

        return sInstance;
    }

    public final void activityShown(final Context context)
    {
        // Stores the visit time in milliseconds that hasNewBadge compares with the 21 o'clock
        // cutoff.
        PreferenceUtils.setTo(context, STEP_COUNTER_PREF_NAME, KEY_ACTIVITY_SHOWN_TIME, Calendar.getInstance().getTimeInMillis());
        Intent intent = new Intent();
        intent.setAction("STEP_COUNTER_STEPS_VISITED");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public final void addRecordStep(final Context context)
    {
        String today = CalendarUtils.getCalendarStrYMD(Calendar.getInstance());
        // On the first step after the date changes, the previous day's final count is written
        // under its own date, and today's stored count becomes the starting value.
        if(!today.equals(this.mCurrentDate))
        {
            this.getStepCounterData().setStep(this.mCurrentDate, this.mCurrentStep);
            this.mCurrentDate = today;
            this.mCurrentStep = this.getStepCounterData().getStep(this.mCurrentDate);
            // Resetting the write time here means the first save of the new day waits ten seconds.
            this.mLastRecordTime = Calendar.getInstance().getTimeInMillis();
        }

        ++this.mCurrentStep;
        // The in-memory history changes on every step, so getStep sees the new count even before
        // the file is written.
        this.getStepCounterData().setStep(today, this.mCurrentStep);
        // persist at most once every ten seconds
        if(Calendar.getInstance().getTimeInMillis() - this.mLastRecordTime > TEN_SECONDS_IN_MILLIS)
        {
            FileUtility.saveStringToFile(AppStorage.getDataFile(STEP_COUNTER_FILE), this.getStepCounterData().toString());
            this.mLastRecordStep = this.mCurrentStep;
            this.mLastRecordTime = Calendar.getInstance().getTimeInMillis();
        }

        // Sent for every step, whether or not the file was saved.
        Intent intent = new Intent();
        intent.setAction("STEP_COUNTER_STEPS_CHANGED");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public final int calculateCalories()
    {
        return 0;
    }

    public final void clearData()
    {
        // Deletes the stored history and resets the in-memory state to an empty today; the next
        // getStepCounterData call reloads from the file.
        AppStorage.getDataFile(STEP_COUNTER_FILE).delete();
        this.mStepCounterData = null;
        this.mCurrentStep = 0;
        this.mCurrentDate = CalendarUtils.getCalendarStrYMD(Calendar.getInstance());
        this.mLastRecordTime = 0;
        this.mLastRecordStep = 0;
    }

    public final float getCalorieRiceAmount(String date, Context context)
    {
        // Calories divided by 116; for example 169 calories gives about 1.46.
        return ((float)this.getCalories(date, context)) / 116.0f;
    }

    public final int getCalories(String date, Context context)
    {
        int step = this.getStep(date);
        // Calories are 3.330416666666667e-06 × weight × height × steps; with weight 60, height 170
        // and 5000 steps that is 0.999125 × 170 = 169.85, so 169 for gender 1 and 144 for gender
        // 2. An unset height or weight reads as 0 and gives 0.
        double weighted = 3.330416666666667e-06 * this.getWeight(context) * ((double)step);
        double calories = ((double)this.getHeight(context)) * weighted;
        // female (gender 2) burns 85% of the base value
        return ((int)((this.getGender(context) == 2 ? 0.85 : 1.0) * calories));
    }

    public final int getDateIndex(String date)
    {
        return this.getStepCounterData().getDateIndex(date);
    }

    public final int getDayOf5000(boolean remember, Context context)
    {
        // No streak is reported until today's in-memory count reaches the goal.
        if(this.mCurrentStep < STEP_COUNTER_GOAL_STEP)
        {
            return 0;
        }

        String today = CalendarUtils.getCalendarStrYMD(Calendar.getInstance());
        String shownDate = PreferenceUtils.getFrom(context, STEP_COUNTER_PREF_NAME, KEY_5000_SHOWN_DATE, "");
        // Once a call with remember=true has marked today, later calls the same day return 0.
        if(!TextUtils.isEmpty(shownDate) && shownDate.equals(today))
        {
            return 0;
        }

        String lastCountedDate = PreferenceUtils.getFrom(context, STEP_COUNTER_PREF_NAME, KEY_5000_GOLD_TAKEN_DATE, "");
        Calendar startDay = null;
        // The streak window starts no earlier than four days before now, so at most five days
        // count; with a stored gold-taken date it starts the day after that date unless this is
        // earlier than the four-day limit, and an unparsable date falls back to the limit.
        if(TextUtils.isEmpty(lastCountedDate))
        {
            startDay = Calendar.getInstance();
            // This moves back four calendar days.
            startDay.add(Calendar.DATE, -4);
        }
        else
        {
            startDay = Calendar.getInstance();
            startDay.add(Calendar.DATE, -4);

            Calendar nextDay = CalendarUtils.getCalendarFromYMD(lastCountedDate);
            if(nextDay == null)
            {
                nextDay = startDay;
            }
            else
            {
                nextDay.add(Calendar.DATE, 1);
            }

            if(!nextDay.before(startDay))
            {
                startDay = nextDay;
            }
        }

        // Starts one day ahead because the loop steps back first: iteration i examines the day i
        // days before today, so i=0 is today and i=4 is four days ago.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        for(int i = 0; i < 5; ++i)
        {
            day.add(Calendar.DATE, -1);
            String dayStr = CalendarUtils.getCalendarStrYMD(day);
            if((day.before(startDay)))
            {
                break;
            }

            // The first day below goal ends the streak, and i counts the qualifying days after it;
            // today, yesterday and two days ago at goal with three days ago below gives 3.
            if(this.getStep(dayStr) < STEP_COUNTER_GOAL_STEP)
            {
                if(remember)
                {
                    PreferenceUtils.setTo(context, STEP_COUNTER_PREF_NAME, KEY_5000_SHOWN_DATE, today);
                }

                return i;
            }

            // Reaching the window start with every day at goal counts that day too; with no gold
            // date and five qualifying days this happens at i=4 and returns 5.
            if(this.isSameDay(day, startDay))
            {
                if(remember)
                {
                    PreferenceUtils.setTo(context, STEP_COUNTER_PREF_NAME, KEY_5000_SHOWN_DATE, today);
                }

                return i + 1;
            }
        }

        return 0;
    }

    /**
     * Maps a day's steps to a value from 0 to 99.9, with 50 at MIDDLE_STEP.
     */
    public final float getDefeat(String date)
    {
        float defeat = 99.9f;
        int step = this.getStep(date);
        if(step > MIDDLE_STEP)
        {
            step -= MIDDLE_STEP;
            // Above 2500 the curve rises toward 100 and is capped at 99.9: 3000 steps gives (1 −
            // 0.9995^500) × 0.5 + 0.5 ≈ 0.611, so 61.1.
            float percent = ((1.0f - (float)Math.pow(0.9995, step)) * 0.5f + 0.5f) * 100.0f;
            if(!(percent > 99.9f))
            {
                defeat = percent;
            }
        }
        else
        {
            // At or below 2500 it falls by a factor of 0.995 per missing step: 2000 steps gives
            // 0.995^500 × 50 ≈ 4.1, and fewer than 20 steps gives 0.
            defeat = step < 20 ? 0.0f : ((float)Math.pow(0.995, MIDDLE_STEP - step)) * 0.5f * 100.0f;
        }

        return defeat;
    }

    public final int getGender(Context context)
    {
        // Default 3 marks a profile that was never set; isDataSet relies on it.
        return PreferenceUtils.getFrom(context, STEP_COUNTER_PREF_NAME, KEY_GENDER, 3);
    }

    public final int getHeight(Context context)
    {
        return PreferenceUtils.getFrom(context, STEP_COUNTER_PREF_NAME, KEY_HEIGHT, 0);
    }

    public final int getMaxStep()
    {
        int maxStep = this.getStepCounterData().getMaxStep();
        // Today's in-memory count may exceed the history's maximum, so the larger of the two is
        // returned.
        return this.mCurrentStep > maxStep?this.mCurrentStep:maxStep;
    }

    public final String getNextDay(String date)
    {
        return this.getStepCounterData().getNextDay(date);
    }

    public final String getPreviousDay(String date)
    {
        return this.getStepCounterData().getPreviousDay(date);
    }

    public final String getPreviousRecordDate(boolean remember, Context context)
    {
        String today = CalendarUtils.getCalendarStrYMD(Calendar.getInstance());
        // An empty previous day means the history has no earlier day to beat.
        if(TextUtils.isEmpty(this.getPreviousDay(today)))
        {
            return null;
        }

        String shownDate = PreferenceUtils.getFrom(context, STEP_COUNTER_PREF_NAME, KEY_RECORD_SHOWN_DATE, "");
        if(!TextUtils.isEmpty(shownDate) && (shownDate.equals(today)))
        {
            return null;
        }

        // Pair of (date, steps) for the best earlier day; a record is reported only when today's
        // count is strictly higher.
        Pair maxStepsInfo = this.getStepCounterData().getPreviousMaxStepsInfo(today);
        if((maxStepsInfo == null) || ((Integer)maxStepsInfo.second).intValue() >= this.mCurrentStep)
        {
            return null;
        }

        if(remember)
        {
            PreferenceUtils.setTo(context, STEP_COUNTER_PREF_NAME, KEY_RECORD_SHOWN_DATE, today);
        }

        return (String)maxStepsInfo.first;
    }

    public final String getPushMessage(Context context)
    {
        // Priority: a record-breaking message first, then the goal streak, then a plain day
        // summary. remember is false here, so building the message does not mark today's prompts
        // as shown.
        String message = this.getRecordBreakingPushMessage(context);
        if(TextUtils.isEmpty(message))
        {
            int dayOf5000 = this.getDayOf5000(false, context);
            switch(dayOf5000)
            {
                // Case 1 is today alone at goal, cases 2 to 4 insert the streak length, and case 5
                // is the full five days; 0 falls to the default, which shows today's month-day and
                // current count.
                case 1:
                    message = "太棒了，今天步行超过了5000步";
                    break;
                case 2:
                case 3:
                case 4:
                    message = String.format(Locale.getDefault(), "连续第%d天步行超过5000步了，持续5天有惊喜哦", new Object[]{Integer.valueOf(dayOf5000)});
                    break;
                case 5:
                    message = "达到连续5天步行5000步目标，点击查看奖励";
                    break;
                default:
                    message = String.format(Locale.getDefault(), "%s走了%d步，点击查看热量消耗", new Object[]{CalendarUtils.getCalendarStrMD(Calendar.getInstance()), Integer.valueOf(this.mCurrentStep)});
                    break;
            }
        }

        return message;
    }

    public final int getRecordStepCount()
    {
        return this.getStepCounterData().getRecordStepCount();
    }

    public final int getStep(String date)
    {
        return this.getStepCounterData().getStep(date);
    }

    protected final StepHistory getStepCounterData()
    {
        if(mStepCounterData == null)
        {
            File dataFile = AppStorage.getDataFile(STEP_COUNTER_FILE);
            // When parsing yields null, an empty StepHistory is used and mCurrentStep keeps its
            // value; otherwise today's stored count seeds both step fields.
            this.mStepCounterData = ((StepHistory)new StepHistory().fromJSONString(FileUtility.getStringFromFile(dataFile)));
            if(mStepCounterData == null)
            {
                this.mStepCounterData = new StepHistory();
            }
            else
            {
                this.mCurrentStep = this.mStepCounterData.getStep(CalendarUtils.getCalendarStrYMD(Calendar.getInstance()));
                this.mLastRecordStep = this.mCurrentStep;
            }
        }

        return this.mStepCounterData;
    }

    public final String getStepRecordDate(int index)
    {
        return this.getStepCounterData().getStepRecordDate(index);
    }

    public final int getWeight(Context context)
    {
        return PreferenceUtils.getFrom(context, STEP_COUNTER_PREF_NAME, KEY_WEIGHT, 0);
    }

    // the badge shows when the steps page was not visited since the latest 21 o'clock
    public final boolean hasNewBadge(Context context)
    {
        // The visit time is read as a string and parsed, with "0" meaning never visited, which
        // always yields a badge.
        long visitedTime = Long.parseLong(PreferenceUtils.getFrom(context, STEP_COUNTER_PREF_NAME, KEY_ACTIVITY_SHOWN_TIME, "0"));
        long badgeTime = StepCounterLocalPushService.getTodayOClockTimeMillis(21);
        boolean result = false;
        // A visit after tonight's 21 o'clock hides the badge.
        if(visitedTime > badgeTime)
        {
            return result;
        }

        // Before 21 o'clock, a visit since yesterday's 21 o'clock also hides it; at 15:00 a visit
        // at 22:00 yesterday hides it, while one at 20:00 yesterday does not.
        if((visitedTime > badgeTime-ONE_DAY) && (Calendar.getInstance().getTimeInMillis() < badgeTime))
        {
            return result;
        }

        return true;
    }

    public final boolean isDataSet(Context context)
    {
        return this.getGender(context) != 3?true:false;
    }

    public final boolean isRunning(Context context)
    {
        return  PreferenceUtils.getFrom(context, STEP_COUNTER_PREF_NAME, KEY_RUNNING, true);
    }

    protected final boolean isSameDay(Calendar calendar, Calendar other)
    {
        // Integer division truncates toward zero, so any two times less than 24 hours apart in
        // either direction count as the same day, regardless of calendar midnight.
        return (calendar.getTimeInMillis() - other.getTimeInMillis()) / ONE_DAY == 0L;
    }

    public final boolean needStart(Context context)
    {
        // True only after the hour-6 time returned by the push service and while the running flag
        // (default true) is on.
        if(new Date().getTime() > StepCounterLocalPushService.getTodayOClockTimeMillis(6) && this.isRunning(context))
        {
            return true;
        }

        return false;
    }

    public final void setGender(int gender, Context context)
    {
        PreferenceUtils.setTo(context, STEP_COUNTER_PREF_NAME,KEY_GENDER, gender);
    }

    public final void setHeight(int height, Context context)
    {
        PreferenceUtils.setTo(context, STEP_COUNTER_PREF_NAME,KEY_HEIGHT, height);
    }

    public final void setWeight(int weight, Context context)
    {
        PreferenceUtils.setTo(context, STEP_COUNTER_PREF_NAME,KEY_WEIGHT, weight);
    }

    public final void toggleRunning(Context context)
    {
        boolean defaultRunning = true;
        // Flips the stored flag, defaulting to true, then announces the new value in extra "hw27"
        // and starts the "step_counter" service.
        boolean running = !PreferenceUtils.getFrom(context, STEP_COUNTER_PREF_NAME,KEY_RUNNING, defaultRunning);
        PreferenceUtils.setTo(context, STEP_COUNTER_PREF_NAME,KEY_RUNNING,  running);
        Intent intent = new Intent();
        intent.setAction("STEP_COUNTER_RUNNING_STATE_CHANGED");
        intent.putExtra("hw27", running);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ServiceManager.startService(context, "step_counter");
    }

    public static void disableUsage(Context context) {
        // Sets the flag directly, without the broadcast or service start that toggleRunning
        // performs.
        PreferenceUtils.setTo(context, STEP_COUNTER_PREF_NAME,KEY_RUNNING, false);
    }

    private String getRecordBreakingPushMessage(final Context context) {
        String empty = "";
        String recordDate = this.getPreviousRecordDate(false, context);
        if(!TextUtils.isEmpty(recordDate)) {
            int recordStep = this.getStep(recordDate);
            // Gain over the old record in percent: a record of 8000 and 9000 today gives (9000 −
            // 8000) × 100 / 8000 = 12.5.
            return String.format(Locale.getDefault(), "今天创造了%d步的新纪录，提高%.1f%%", this.mCurrentStep, Float.valueOf(((float)(this.getMaxStep() - recordStep) * 100f) / (((float)recordStep))));
        }

        return empty;
    }

}
