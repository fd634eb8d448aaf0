/*
 * Keeps per-day step records in list order plus the highest count ever set. Lookups scan the list
 * linearly. getPreviousDay, getNextDay and getPreviousMaxStepsInfo treat list order as date order,
 * which holds when setStep is called for days in sequence. Most accessors create the list lazily
 * when it is null. getDateIndex and getStepRecordDate do not, and getRecordStepCount may append
 * today's record as a side effect.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.history;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Utils.CalendarUtils;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public final class StepHistory extends JSONableObject {
    @PrefField(key = "steps")
    protected ArrayList<DayStepRecord> mSteps;
    /**
     * Starts at -1 from the constructor and is only raised by setStep, never lowered.
     */
    @PrefField(key = "max_step")
    protected int mMaxStep;

    /**
     * 记步记录类
     */
    public static final class DayStepRecord extends JSONableObject {
        @PrefField(key = "date")
        protected String mDate;
        @PrefField(key = "step")
        protected int mStep;

        public DayStepRecord(){}

        public DayStepRecord(String date, int step) {
            mDate = date;
            mStep = step;
        }

        public final String getDate() {
            return mDate;
        }

        public final int getStep() {
            return mStep;
        }

        public final void setStep(int step) {
            mStep = step;
        }

        @Override
        public final String toString() {
            return toJSONObject().toString();
        }
    }
    public StepHistory() {
        mMaxStep = -1;
    }

    /**
     * A missing date returns 0, the same as a match at the first record; mSteps must be non-null
     * here.
     */
    public final int getDateIndex(String date) {
        int i;
        for (i = 0; i < this.mSteps.size(); i++) {
            if (this.mSteps.get(i).getDate().equals(date)) {
                return i;
            }
        }
        i = 0;
        return i;
    }

    public final int getMaxStep() {
        return this.mMaxStep;
    }

    public final String getNextDay(String date) {
        if (this.mSteps == null) {
            this.mSteps = new ArrayList();
        }
        // Stops before the last record, so the last day and unknown dates both give "".
        for (int i = 0; i < this.mSteps.size() - 1; i++) {
            if (date.equals(this.mSteps.get(i).getDate())) {
                return this.mSteps.get(i + 1).getDate();
            }
        }
        return "";
    }

    public final String getPreviousDay(String date) {
        if (this.mSteps == null) {
            this.mSteps = new ArrayList();
        }
        // Stops at index 1, so the first day and unknown dates both give "".
        for (int i = this.mSteps.size() - 1; i > 0; i--) {
            if (date.equals(this.mSteps.get(i).getDate())) {
                return this.mSteps.get(i - 1).getDate();
            }
        }
        return "";
    }

    /**
     * Returns the highest-count record dated before ymd, or null if ymd does not parse or none is
     * earlier. Records with unparseable dates are skipped. With earlier days A:5000, B:8000,
     * C:8000, the tie-breaking >= picks (C, 8000).
     */
    public final Pair<String, Integer> getPreviousMaxStepsInfo(String ymd) {
        Pair<String, Integer> maxStepsInfo = null;
        Calendar now = CalendarUtils.getCalendarFromYMD(ymd);
        if (now == null) {
            return null;
        }
        if (this.mSteps == null) {
            this.mSteps = new ArrayList();
        }
        Iterator it = this.mSteps.iterator();
        while (it.hasNext()) {
            DayStepRecord val = (DayStepRecord) it.next();
            Calendar previous = CalendarUtils.getCalendarFromYMD(val.getDate());
            if (previous == null) {
                continue;
            }
            if (now.after(previous)) {
                if (maxStepsInfo == null || val.getStep() >= maxStepsInfo.second.intValue()) {
                    maxStepsInfo = new Pair(val.getDate(), Integer.valueOf(val.getStep()));
                }
            } else {
                // The first record not earlier than ymd ends the scan, relying on ascending list
                // order.
                return maxStepsInfo;
            }
        }
        return maxStepsInfo;
    }

    /**
     * 获取史上记步天数
     *
     * @return count
     */
    public final int getRecordStepCount() {
        if (mSteps == null) {
            mSteps = new ArrayList();
        }
        String currentDay = CalendarUtils.getCalendarStrYMD(Calendar.getInstance());
        if (mSteps.size() == 0 || !currentDay.equals(mSteps.get(mSteps.size() - 1).getDate())) {
            mSteps.add(new DayStepRecord(currentDay, 0));
        }
        return mSteps.size();
    }

    /**
     * Returns 0 for an empty or null date and for a date with no record.
     */
    public final int getStep(String date) {
        if (!TextUtils.isEmpty(date)) {
            if (this.mSteps == null) {
                this.mSteps = new ArrayList();
            }
            Iterator it = this.mSteps.iterator();
            while (it.hasNext()) {
                DayStepRecord val = (DayStepRecord) it.next();
                if (date.equals(val.getDate())) {
                    return val.getStep();
                }
            }
        }
        return 0;
    }

    /**
     * recordIndex must be within 0 to size-1, or ArrayList throws IndexOutOfBoundsException.
     */
    public final String getStepRecordDate(int recordIndex) {
        return this.mSteps.get(recordIndex).getDate();
    }

    /**
     * The maximum is raised before the record is found, so any stored value can become the
     * maximum. Every record with the date is updated, including duplicates. A new date is appended
     * at the end, which keeps date order only when days are set in sequence.
     */
    public final void setStep(String date, int newSteps) {
        if (newSteps > this.mMaxStep) {
            this.mMaxStep = newSteps;
        }
        if (this.mSteps == null) {
            this.mSteps = new ArrayList();
        }
        DayStepRecord match = null;
        Iterator it = this.mSteps.iterator();
        while (it.hasNext()) {
            DayStepRecord val = (DayStepRecord) it.next();
            if (date.equals(val.getDate())) {
                val.setStep(newSteps);
                match = val;
            }
        }
        if (match == null) {
            this.mSteps.add(new DayStepRecord(date, newSteps));
        }
    }

    @Override
    public final String toString() {
        return toJSONObject().toString();
    }
}
