/*
 * Holds one day's step intervals under the JSON keys "date" and "data". PedometerSemiHourManager
 * pops the newest interval, sets its end time and pushes it back, sometimes followed by a new
 * interval. A default interval is produced when the list is empty. clearData starts a new day with
 * today's date and an empty list.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.PedometerSemiHour;

import java.util.ArrayList;
import java.util.Calendar;

import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Utils.CalendarUtils;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

/**
 * 计步器时段记步日志文件
 */
public final class DailyStepLog extends JSONableObject {
    @PrefField(key = "date")
    protected String mDate;
    @PrefField(key = "data")
    protected ArrayList<StepInterval> mDailySteps;

    /**
     * Appends as the newest interval; mDailySteps must already be non-null, which clearData or pop
     * ensure.
     */
    public final void addData(StepInterval stepIntervalData) {
        mDailySteps.add(stepIntervalData);
    }

    /**
     * Replaces the date with today's regardless of any earlier setDate call, so setDate followed
     * by clearData ends with today's date.
     */
    public final void clearData() {
        this.mDate = CalendarUtils.getCalendarStrYMD(Calendar.getInstance());
        this.mDailySteps = new ArrayList();
    }

    public final ArrayList<StepInterval> getDataList() {
        return this.mDailySteps;
    }

    public final String getDate() {
        return this.mDate;
    }

    /**
     * Removes and returns the newest interval; on an empty list it returns a new default interval
     * that is not stored, so the caller must add it back.
     */
    public final StepInterval pop() {
        StepInterval stepIntervalData;
        if (this.mDailySteps == null) {
            this.mDailySteps = new ArrayList();
        }
        if (this.mDailySteps.isEmpty()) {
            stepIntervalData = new StepInterval();
        } else {
            stepIntervalData = this.mDailySteps.get(this.mDailySteps.size() - 1);
            this.mDailySteps.remove(this.mDailySteps.size() - 1);
        }
        return stepIntervalData;
    }


    public final void setDate(String date) {
        this.mDate = date;
    }

    public static final class StepInterval extends JSONableObject {
        @PrefField(key = "end_time")
        protected String mEndTime;
        @PrefField(key = "number")
        protected int mSteps;
        @PrefField(key = "start_time")
        protected String mStartTime;

        /**
         * Defaults span 06:00 to 23:30 with zero steps, matching the service's 06:00 start.
         */
        public StepInterval() {
            this.mStartTime = "06:00";
            this.mEndTime = "23:30";
            this.mSteps = 0;
        }
    }
}
