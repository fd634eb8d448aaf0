/*
 * A singleton that samples today's cumulative step count at half-hour marks into a DailyStepLog
 * kept in an app data file, and uploads each finished day. run does three steps in order:
 * checkOutOfDate rolls the log over on a date change and resends any pending summary, updateData
 * closes the newest interval and may open another, and writeDataTo saves the log. The pending
 * summary lives in preferences until UploadCallback clears it after a successful upload, so a
 * failed upload is retried on every later run.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.PedometerSemiHour;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Utils.CalendarUtils;
import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Utils.FileUtility;
import me.garsavio.Common.Modules.HealthTools.StepCounter.PedometerSemiHour.DailyStepLog.StepInterval;
import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepCounterManager;
import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.BasePostRequest;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PedometerSemiHourManager {
    /**
     * Preference value meaning no summary is waiting; UploadCallback writes it after a successful
     * upload.
     */
    public static final String NO_DATA = "";
    public static final String PEDOMETER_SEMI_HOUR_FILE = "PedometerSemiHourFile";
    public static final String PEDOMETER_SEMI_HOUR_PREF = "PedometerSemiHourPref";
    private static PedometerSemiHourManager sInstance;
    private DailyStepLog mPedometerDailyData;

    /**
     * The log is loaded once, when the instance is first created; afterwards the in-memory copy is
     * the source and the file is only overwritten.
     */
    private PedometerSemiHourManager() {
        readDataFrom(getFile());
    }
    private void addData(StepInterval stepIntervalData) {
        this.mPedometerDailyData.addData(stepIntervalData);
    }

    /**
     * Any stat still pending in preferences is re-sent after the day check. On a day change, the
     * old day's intervals are stored as {date: {"start,end": steps}} in preferences, merged with
     * any pending stat, and the log file is deleted.
     */
    private void checkOutOfDate(Context context) {
        String json = PreferenceUtils.getPreference(context, PEDOMETER_SEMI_HOUR_PREF);
        String ymd = getCurrentDate();
        // Compares the stored log date with today's; only a mismatch starts the rollover.
        if (!ymd.equals(this.mPedometerDailyData.getDate())) {
            JSONObject jsonAll = new JSONObject();
            JSONObject jsonOne = new JSONObject();
            try {
                Iterator it = this.mPedometerDailyData.getDataList().iterator();
                while (it.hasNext()) {
                    StepInterval data = (StepInterval) it.next();
                    // Each interval becomes one entry such as "09:00,09:30": 1200, where the value
                    // is the cumulative count at the interval's start.
                    jsonOne.put(String.format(Locale.getDefault(), "%s,%s", data.mStartTime, data.mEndTime), data.mSteps);
                }
                jsonAll.put(this.mPedometerDailyData.getDate(), jsonOne);
                if (!json.equals(NO_DATA)) {
                    JSONObject pending = new JSONObject(json);
                    Iterator<String> keys = pending.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // A pending day with the same date as the rolled-over log is dropped, so
                        // the fresh summary wins.
                        if (!jsonAll.has(key)) {
                            jsonAll.put(key, pending.get(key));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The summary, merged with any pending days, is stored before upload and kept until a
            // success clears it.
            json = jsonAll.toString();
            PreferenceUtils.setPreference(context, PEDOMETER_SEMI_HOUR_PREF, json);
            this.mPedometerDailyData.setDate(ymd);
            this.mPedometerDailyData.clearData();
            // The file is removed so a stale day cannot be reloaded; run rewrites it right after
            // updateData.
            getFile().delete();
        }
        // Also runs when the day has not changed, which is how a summary left by a failed upload
        // is resent.
        if (!json.equals(NO_DATA)) {
            sendData(json, context);
        }
    }

    private String getCurrentDate() {
        return CalendarUtils.getCalendarStrYMD(Calendar.getInstance());
    }

    /**
     * Returns the day's running total from StepCounterManager, not the steps taken since the last
     * sample.
     */
    private int getCurrentSteps() {
        return StepCounterManager.sharedInstance().getStep(getCurrentDate());
    }

    private String getCurrentTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        // Rounds the minute down to a half-hour mark, e.g. 14:47 gives (47/30)*30 = 30, so
        // "14:30".
        return String.format(Locale.US, "%02d:%02d", new Object[]{Integer.valueOf(hour), Integer.valueOf((minute / 30) * 30)});
    }

    private File getFile() {
        return AppStorage.getDataFile(PEDOMETER_SEMI_HOUR_FILE);
    }

    /**
     * Creates the instance on first call; later calls return the same object and its loaded log.
     */
    public static PedometerSemiHourManager getInstance() {
        if (sInstance == null) {
            sInstance = new PedometerSemiHourManager();
        }
        return sInstance;
    }

    private StepInterval getLastData() {
        return this.mPedometerDailyData.pop();
    }

    private void readDataFrom(File file) {
        // When parsing yields null, a new log dated today is used, so mDailySteps stays null until
        // pop creates it.
        this.mPedometerDailyData = (DailyStepLog) new DailyStepLog().fromJSONString(FileUtility.getStringFromFile(file));
        if (this.mPedometerDailyData == null) {
            this.mPedometerDailyData = new DailyStepLog();
            this.mPedometerDailyData.setDate(getCurrentDate());
        }
    }

    private void sendData(String jsonStat, Context context) {
        // Posts the upload to the context's main-thread looper instead of sending it on the
        // calling thread.
        new Handler(context.getMainLooper()).post(new UploadRunnable(this, context, jsonStat));
    }

    /**
     * Example: the newest interval starts at 09:00 with 1200 and the time is 09:30. Its end
     * becomes "09:30". If the count is now 1500, a new interval starting "09:30" with 1500 is
     * appended. If the count is still 1200, only the end time moves forward.
     */
    private void updateData() {
        String endTime = getCurrentTime();
        StepInterval data = getLastData();
        int step = getCurrentSteps();

        data.mEndTime = endTime;
        addData(data);

        if (step != data.mSteps) {
            // The new interval keeps the default end "23:30" until the next run overwrites it.
            data = new StepInterval();
            data.mStartTime = endTime;
            data.mSteps = step;
            addData(data);
        }
    }

    private void writeDataTo(File file) {
        FileUtility.saveStringToFile(file, this.mPedometerDailyData.toString());
    }

    public final void run(Context context) {
        checkOutOfDate(context);
        updateData();
        writeDataTo(getFile());
    }

    /**
     * Posts the summary JSON as form field "stat" to the pedometer stat path.
     */
    public final class UploadStatRequest extends BasePostRequest {
        private String mData;

        /**
         * 上传记步数据的Request
         *
         * @param data     数据json字符串
         * @param callback 回调方法
         */
        public UploadStatRequest(String data, HttpOperation.OperationCallback callback) {
            super(callback);
            this.mData = data;
        }

        @Override
        public final String buildUrlQuery() {
            return "/api/v4/pedometer/stat";
        }

        @Override
        protected final String[] getPostData() {
            return new String[]{"stat", mData};
        }
    }
}
